package com.google.android.exoplayer2.offline;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer (not served here): each added download is read from its http uri into a file of the
 * cache's folder on a thread of its own; its states (DOWNLOADING, then COMPLETED or FAILED) and the manager
 * becoming idle are told to the listeners on the main looper.
 */
public class DownloadManager {
    public interface Listener {
        default void onInitialized() {}
        default void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {}
        default void onDownloadChanged(DownloadManager downloadManager, Download download) {}
        default void onDownloadRemoved(DownloadManager downloadManager, Download download) {}
        default void onIdle(DownloadManager downloadManager) {}
        default void onRequirementsStateChanged() {}
        default void onWaitingForRequirementsChanged() {}
    }

    private final File folder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Download> downloads = new ArrayList<>();

    public DownloadManager(Cache cache) {
        folder = ((SimpleCache) cache).cacheDir;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public List<Download> getCurrentDownloads() {
        return new ArrayList<>(downloads);
    }

    /** Starts downloading the request (called on the main thread). */
    public void addDownload(DownloadRequest request) {
        Download running = new Download(request, Download.STATE_DOWNLOADING);
        downloads.add(running);
        changed(running);
        new Thread(() -> {
            File file = new File(folder, Uri.encode(request.id));
            int state = Download.STATE_COMPLETED;
            try (InputStream in = new URL(request.uri.toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                file.delete();
                state = Download.STATE_FAILED;
            }
            Download done = new Download(request, state);
            handler.post(() -> {
                downloads.remove(running);
                changed(done);
                if (downloads.isEmpty()) for (Listener listener : new ArrayList<>(listeners)) listener.onIdle(this);
            });
        }).start();
    }

    private void changed(Download download) {
        for (Listener listener : new ArrayList<>(listeners)) listener.onDownloadChanged(this, download);
    }
}
