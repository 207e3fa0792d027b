package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** The server's date-time format (UTC), as in the API's `start_time` / `end_time` / `date` fields. */
const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

private fun formatter(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).apply {
    if (pattern.endsWith("'Z'")) timeZone = TimeZone.getTimeZone("UTC")
}

/** This text as a Calendar (read with [pattern]; the server format by default), or null when it does not parse. */
fun String?.parseDate(pattern: String = SERVER_DATE_FORMAT): Calendar? {
    if (isNullOrBlank()) return null
    return try {
        val date = formatter(pattern).parse(this) ?: return null
        Calendar.getInstance().apply { time = date }
    } catch (e: ParseException) {
        null
    }
}

/** This date as text in [pattern] (a short date by default); empty when null. */
fun Calendar?.formatDate(pattern: String = "MMM dd, yyyy"): String = this?.let { formatter(pattern).format(it.time) }.orEmpty()

/** A date text re-written from [inPattern] (the server format by default) into [outPattern]. */
fun String?.formatDate(outPattern: String = "MMM dd, yyyy", inPattern: String = SERVER_DATE_FORMAT): String =
    parseDate(inPattern).formatDate(outPattern)

/** The clock time of this date, e.g. 5:30 PM; empty when null. */
fun Calendar?.formatTime(): String = formatDate("h:mm a")

/** Milliseconds from now until this date (0 when past or null). */
fun Calendar?.remainingMillis(): Long = (this?.timeInMillis ?: 0L).remainingMillis()

/** Milliseconds from now until this time in milliseconds (0 when past). */
fun Long.remainingMillis(): Long = (this - System.currentTimeMillis()).coerceAtLeast(0L)

fun Calendar?.isPast(): Boolean = this != null && timeInMillis < System.currentTimeMillis()
