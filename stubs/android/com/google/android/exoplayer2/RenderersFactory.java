package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public interface RenderersFactory {
}
