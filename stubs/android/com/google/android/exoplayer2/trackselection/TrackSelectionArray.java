package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public final class TrackSelectionArray {
}
