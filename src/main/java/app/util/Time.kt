package app.util

import java.util.Locale
import kotlin.math.roundToInt
import java.util.concurrent.TimeUnit

/** A duration in milliseconds as mm:ss, or h:mm:ss from one hour on. */
fun Long.formatTime(): String {
    val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(this.coerceAtLeast(0L))
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.US, "%02d:%02d", minutes, seconds)
}

/** Milliseconds as seconds. */
fun Long.toSeconds(): Double = this / 1000.0

fun Double.rounded(): Int = roundToInt()
