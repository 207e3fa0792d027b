package playback

import com.google.android.exoplayer2.util.Util
import java.util.Formatter

/** The player helpers the video screens use: the device's SDK level and a playback time as "mm:ss". */
object PlayerUtil {
    val SDK_INT: Int = Util.SDK_INT

    fun formatTime(builder: StringBuilder, formatter: Formatter, timeMs: Long): String =
        Util.getStringForTime(builder, formatter, timeMs)
}
