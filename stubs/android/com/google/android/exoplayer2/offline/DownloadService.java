package com.google.android.exoplayer2.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import com.google.android.exoplayer2.scheduler.Scheduler;
import java.util.List;

/**
 * Stand-in for ExoPlayer (not served here): a service that hands each download request it is started with to its
 * DownloadManager, shows its foreground notification while downloads run and stops when the manager is idle.
 */
public abstract class DownloadService extends Service {
    private final int foregroundNotificationId;
    private final String channelId;
    private final int channelNameResourceId;
    private DownloadManager downloadManager;
    private final DownloadManager.Listener whenIdle = new DownloadManager.Listener() {
        @Override
        public void onIdle(DownloadManager manager) {
            stopForeground(true);
            stopSelf();
        }
    };

    protected DownloadService(int foregroundNotificationId, String channelId, int channelNameResourceId) {
        this.foregroundNotificationId = foregroundNotificationId;
        this.channelId = channelId;
        this.channelNameResourceId = channelNameResourceId;
    }

    public static Intent buildAddDownloadIntent(Context context, Class<? extends DownloadService> clazz, DownloadRequest request) {
        return new Intent(context, clazz).putExtra("id", request.id).putExtra("uri", request.uri.toString())
                .putExtra("data", request.data);
    }

    protected abstract DownloadManager getDownloadManager();
    protected abstract Scheduler getScheduler();
    protected abstract Notification getForegroundNotification(List<Download> downloads);

    @Override
    public void onCreate() {
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(channelId, getString(channelNameResourceId), NotificationManager.IMPORTANCE_LOW));
        downloadManager = getDownloadManager();
        downloadManager.addListener(whenIdle);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("uri")) downloadManager.addDownload(new DownloadRequest(
                intent.getStringExtra("id"), Uri.parse(intent.getStringExtra("uri")), intent.getByteArrayExtra("data")));
        List<Download> downloads = downloadManager.getCurrentDownloads();
        if (downloads.isEmpty()) stopSelf();
        else startForeground(foregroundNotificationId, getForegroundNotification(downloads));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        downloadManager.removeListener(whenIdle);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
