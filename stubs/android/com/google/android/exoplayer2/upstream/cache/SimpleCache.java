package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** Stand-in for ExoPlayer (not served here): a cache is the folder that would hold the media. */
public class SimpleCache implements Cache {
    public final File cacheDir;

    public SimpleCache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }
}
