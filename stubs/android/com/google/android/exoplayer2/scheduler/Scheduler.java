package com.google.android.exoplayer2.scheduler;

/** Stand-in for ExoPlayer (not served here): what restarts a download service later; the app has none. */
public interface Scheduler {
}
