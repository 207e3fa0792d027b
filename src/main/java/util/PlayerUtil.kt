package util

import android.os.Build

/** What the video screens check before pausing or resuming their player (multi-window: from API 24 on at start/stop). */
object PlayerUtil {
    val SDK_INT: Int get() = Build.VERSION.SDK_INT
}
