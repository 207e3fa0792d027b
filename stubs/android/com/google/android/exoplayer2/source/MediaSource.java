package com.google.android.exoplayer2.source;

import android.net.Uri;

/** Stand-in for ExoPlayer (not served here): a media source is the address of the media to play. */
public interface MediaSource {
    Uri getUri();
}
