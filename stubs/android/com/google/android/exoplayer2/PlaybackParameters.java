package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public final class PlaybackParameters {
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
