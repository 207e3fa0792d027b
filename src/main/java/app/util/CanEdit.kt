package app.util

import app.extensions.isCoach
import com.cyrelin.app.ui.common.model.User

/** Only coaches edit evaluation ratings and notes. */
fun canEdit(user: User?): Boolean = user.isCoach()
