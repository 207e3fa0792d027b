package com.google.android.exoplayer2.offline;

import android.net.Uri;

/** Stand-in for ExoPlayer (not served here): what to download (its id and http uri) and the app's own data for it. */
public final class DownloadRequest {
    public final String id;
    public final Uri uri;
    public final byte[] data;

    public DownloadRequest(String id, Uri uri, byte[] data) {
        this.id = id;
        this.uri = uri;
        this.data = data;
    }
}
