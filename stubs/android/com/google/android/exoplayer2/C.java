package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
