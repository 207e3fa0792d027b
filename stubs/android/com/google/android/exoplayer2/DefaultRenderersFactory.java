package com.google.android.exoplayer2;

import android.content.Context;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public class DefaultRenderersFactory implements RenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
