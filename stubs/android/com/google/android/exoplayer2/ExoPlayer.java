package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Stand-in for ExoPlayer (not served here): only what the app calls of it. */
public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);
    void retry();

    /** Stand-in for ExoPlayer's builder. */
    class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, RenderersFactory renderersFactory) {
            this.context = context;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }
}
