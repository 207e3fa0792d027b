package com.google.android.exoplayer2.ui;

/** Stand-in for ExoPlayer's seek bar interface (ExoPlayer is not served here): only its scrub listener, which screens implement. */
public interface TimeBar {

    /** Told when the user drags the bar. */
    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
