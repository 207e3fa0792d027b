package com.google.android.exoplayer2.ui;

/** Stand-in for ExoPlayer's seek bar interface (not served here): only its scrub listener. */
public interface TimeBar {

    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
