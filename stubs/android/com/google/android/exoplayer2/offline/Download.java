package com.google.android.exoplayer2.offline;

/** Stand-in for ExoPlayer (not served here): a download request and the state it has reached. */
public final class Download {
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;
    public final DownloadRequest request;
    public final int state;

    public Download(DownloadRequest request, int state) {
        this.request = request;
        this.state = state;
    }
}
