package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public final class Util {
    /** The device's API level, as ExoPlayer reports it. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }

    /** A time in ms as "h:mm:ss" or "mm:ss", written into [builder] through [formatter]. */
    public static String getStringForTime(StringBuilder builder, java.util.Formatter formatter, long timeMs) {
        long totalSeconds = (Math.max(0, timeMs) + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        builder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
