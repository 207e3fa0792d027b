package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
