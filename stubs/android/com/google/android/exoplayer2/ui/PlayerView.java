package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;

/** Stand-in for ExoPlayer's view (ExoPlayer is not served here): it holds a player and draws no video. */
public class PlayerView extends FrameLayout {
    private Player player;
    private int resizeMode;
    private boolean useController = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Player getPlayer() {
        return player;
    }

    /** Sets the player; a rewind button (id exo_rew) inside the view seeks it back 5 s, as ExoPlayer's controls do. */
    public void setPlayer(Player player) {
        this.player = player;
        int rewind = getResources().getIdentifier("exo_rew", "id", getContext().getPackageName());
        android.view.View button = rewind == 0 ? null : findViewById(rewind);
        if (button != null) {
            button.setOnClickListener(v -> {
                if (this.player != null) this.player.seekTo(Math.max(0, this.player.getCurrentPosition() - 5000));
            });
        }
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setShutterBackgroundColor(int color) {
    }
}
