package util

import com.cyrelin.app.ui.common.model.User
import extensions.isFreeTrialUser

/** True when [user] has to buy a plan before opening paid content (the purchase gate of the train modes). */
fun isProUser(user: User?): Boolean = user.isFreeTrialUser()
