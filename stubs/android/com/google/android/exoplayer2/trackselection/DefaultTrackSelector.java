package com.google.android.exoplayer2.trackselection;

import android.content.Context;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public class DefaultTrackSelector {
    public DefaultTrackSelector(Context context) {
    }
}
