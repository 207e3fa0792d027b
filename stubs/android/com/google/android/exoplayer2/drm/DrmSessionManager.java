package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public interface DrmSessionManager {
    DrmSessionManager DUMMY = new DrmSessionManager() {
    };
}
