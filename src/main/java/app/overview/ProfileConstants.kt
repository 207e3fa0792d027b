package app.overview

/** Constants of the profile overview (home/notifications/ViewClickListener reads POSITION). */
object ProfileConstants {
    const val POSITION = 0
}
