package extensions

import app.util.isSubscriptionExpired
import com.cyrelin.app.ui.common.model.User

/** A user whose subscription has run out may read the college-prep lists but not change them (check schools, submit the checklist). */
val User?.isRestricted: Boolean
    get() = isSubscriptionExpired()
