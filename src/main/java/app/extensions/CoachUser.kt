package app.extensions

import com.cyrelin.app.ui.common.model.User

/** Coaches (club admins, roles 8 and 10) rate and write notes; players only read. */
fun User?.isCoach(): Boolean = this?.roleId == 8 || this?.roleId == 10
