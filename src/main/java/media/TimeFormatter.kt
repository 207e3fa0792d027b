package media

import java.util.Formatter

/** Formats a player position as the player's time labels show it: "m:ss", or "h:mm:ss" from an hour on. */
object TimeFormatter {

    fun format(builder: StringBuilder, formatter: Formatter, timeMs: Long): String {
        val totalSeconds = (maxOf(timeMs, 0L) + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        builder.setLength(0)
        return if (hours > 0) formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        else formatter.format("%02d:%02d", minutes, seconds).toString()
    }
}
