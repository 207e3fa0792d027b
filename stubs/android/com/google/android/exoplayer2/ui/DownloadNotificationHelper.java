package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.content.Context;
import androidx.core.app.NotificationCompat;

/** Stand-in for ExoPlayer (not served here): builds the download notifications of a notification channel. */
public final class DownloadNotificationHelper {
    private final Context context;
    private final String channelId;

    public DownloadNotificationHelper(Context context, String channelId) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
    }

    /** The icon, the title from its resource (none for 0), the message as text, and a progress bar. */
    public Notification buildNotification(int smallIcon, String message, int titleStringId, int maxProgress,
            int currentProgress, boolean indeterminate, boolean ongoing, boolean showWhen) {
        return new NotificationCompat.Builder(context, channelId).setSmallIcon(smallIcon)
                .setContentTitle(titleStringId == 0 ? null : context.getString(titleStringId)).setContentText(message)
                .setProgress(maxProgress, currentProgress, indeterminate).setOngoing(ongoing).setShowWhen(showWhen).build();
    }
}
