package helpers

import com.cyrelin.app.R

/** The icon of a player's attendance, as chosen from menu_attendance ("Present", "Absent", "Late"). */
fun String?.toAttendanceIcon(): Int = when (this) {
    "Present" -> R.drawable.ic_attendance_present
    "Absent" -> R.drawable.ic_attendance_absent
    "Late" -> R.drawable.ic_attendance_late
    else -> R.drawable.ic_attendance_none
}
