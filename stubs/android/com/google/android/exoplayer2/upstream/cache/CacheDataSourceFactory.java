package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public class CacheDataSourceFactory implements DataSource.Factory {
    public final DataSource.Factory upstreamFactory;
    public final Cache cache;

    public CacheDataSourceFactory(DataSource.Factory upstreamFactory, Cache cache) {
        this.upstreamFactory = upstreamFactory;
        this.cache = cache;
    }
}
