package app.extensions

import com.cyrelin.app.ui.common.model.User

/** Roles 8 and 10 are the club's administrators (they see the admin group and skip payment and profile steps). */
fun User.isGlobalAdmin(): Boolean = roleId == 8 || roleId == 10
