package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.exoplayer2.source.MediaSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer (not served here). It decodes nothing: once prepared it becomes READY on the main
 * looper, and while it plays its position advances with the clock up to the media's duration (read from the
 * media's metadata when it can be), then it loops (repeat modes) or ends.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private static final long TICK_MS = 100;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable tick = this::tick;
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    private long playingSince = -1;

    public SimpleExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionMs = 0;
        }
        syncPosition();
        setState(STATE_BUFFERING);
        handler.post(this::becomeReady);
    }

    @Override
    public void retry() {
        if (mediaSource != null && playbackState == STATE_IDLE) {
            prepare(mediaSource, false, false);
        }
    }

    private void becomeReady() {
        if (mediaSource == null || playbackState != STATE_BUFFERING) {
            return;
        }
        durationMs = readDuration();
        setState(STATE_READY);
    }

    private long readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, mediaSource.getUri());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? C.TIME_UNSET : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    @Override
    public void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        boolean wasPlaying = isPlaying();
        syncPosition();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        playingChanged(wasPlaying);
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        syncPosition();
        this.positionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        if (playbackState == STATE_ENDED && this.positionMs < durationMs) {
            setState(STATE_READY);
        }
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public long getCurrentPosition() {
        syncPosition();
        return positionMs;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    /** The stand-in loads nothing: what is known of the media counts as buffered. */
    @Override
    public long getBufferedPosition() {
        return durationMs == C.TIME_UNSET ? getCurrentPosition() : durationMs;
    }

    @Override
    public void stop() {
        syncPosition();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        boolean wasPlaying = isPlaying();
        syncPosition();
        playbackState = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        playingChanged(wasPlaying);
    }

    private void playingChanged(boolean wasPlaying) {
        boolean playing = isPlaying();
        handler.removeCallbacks(tick);
        playingSince = playing ? SystemClock.elapsedRealtime() : -1;
        if (playing) {
            handler.postDelayed(tick, TICK_MS);
        }
        if (playing != wasPlaying) {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onIsPlayingChanged(playing);
            }
        }
    }

    /** Moves the position on by the time played since last looked. */
    private void syncPosition() {
        if (playingSince < 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        positionMs += now - playingSince;
        playingSince = now;
    }

    private void tick() {
        syncPosition();
        if (durationMs != C.TIME_UNSET && positionMs >= durationMs) {
            if (repeatMode == REPEAT_MODE_OFF) {
                positionMs = durationMs;
                setState(STATE_ENDED);
                return;
            }
            positionMs = positionMs % Math.max(1, durationMs);
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPositionDiscontinuity(0);
            }
        }
        if (isPlaying()) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    /** Stand-in for ExoPlayer's builder. */
    public static final class Builder extends ExoPlayer.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, RenderersFactory renderersFactory) {
            super(context, renderersFactory);
        }
    }
}
