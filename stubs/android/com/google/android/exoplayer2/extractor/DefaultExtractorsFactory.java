package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public class DefaultExtractorsFactory {
}
