/*
 * Runs downloads as a foreground service whose ongoing notification lists every current download
 * by its request data, read as UTF-8 text. The download manager comes from DownloadUtils, and the
 * listener attached to it posts a separate notification for each download that completes or fails.
 * Notification id 1 belongs to the foreground notification, while the listener numbers its own
 * from 2 upward, so the two never overwrite each other.
 */
package com.cyrelin.app.utils.player

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.cyrelin.app.R
import download.DownloadUtils
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import java.nio.charset.Charset
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService as ExoDownloadService
import com.google.android.exoplayer2.scheduler.Scheduler

@Suppress("DEPRECATION")
class DownloadService : ExoDownloadService(FOREGROUND_NOTIFICATION_ID, CHANNEL_ID, R.string.exo_download_notification_channel_name) {

    /**
     * Built on first access from this service's context, and getDownloadManager is its only
     * reader.
     */
    private val downloadRepository: DownloadUtils by lazy { DownloadUtils.getInstance(this) }

    /** The app's manager; when it is made, completed and failed downloads get their notifications from it. */
    override fun getDownloadManager(): DownloadManager = downloadRepository.getDownloadManager {
        it.addListener(DownloadNotificationListener(this, DownloadNotificationHelper(this, CHANNEL_ID)))
    }

    /**
     * With no Scheduler, the library has no way to restart this service on its own when download
     * requirements become met.
     */
    override fun getScheduler(): Scheduler? = null

    /**
     * The text joins each download's request data with ", ", so downloads with data "a" and "b"
     * show "a, b".
     */
    override fun getForegroundNotification(downloads: List<Download>): Notification =
        DownloadNotificationHelper(this, CHANNEL_ID).buildNotification(
            R.drawable.ic_download_done,
            downloads.joinToString { String(it.request.data, Charset.forName("UTF-8")) },
            R.string.exo_download_downloading,
            0, 0, true, true, false
        )

    /**
     * notificationHelper must be non-null whenever a download completes or fails, since both
     * branches dereference it with !!.
     */
    class DownloadNotificationListener(context: Context, private val notificationHelper: DownloadNotificationHelper?) : DownloadManager.Listener {
        private val appContext: Context = context.applicationContext

        // Starts at 2 and rises with every post, so each completion or failure gets its own
        // notification instead of replacing an earlier one.
        private var nextNotificationId = 2

        override fun onIdle(downloadManager: DownloadManager) {
            // Do nothing
        }

        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download) {
            // Any other state returns before anything is posted.
            val notification: Notification = when (download.state) {
                // Completed download
                3 -> {
                    notificationHelper!!.buildNotification(
                            R.drawable.ic_download_done,
                            String(download.request.data, Charset.forName("UTF-8")),
                            R.string.exo_download_completed,
                            0, 0, false, false, true
                    )


                }

                // Failed download
                4 -> {
                    notificationHelper!!.buildNotification(
                            R.drawable.ic_download_done,
                            String(download.request.data, Charset.forName("UTF-8")),
                            R.string.exo_download_failed,
                            0, 0, false, false, true
                    )
                }

                else -> return
            }
            (appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .notify(nextNotificationId++, notification)
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {}

        override fun onInitialized() {}

        override fun onRequirementsStateChanged() {}

        override fun onDownloadsPausedChanged(downloadManager: DownloadManager, downloadsPaused: Boolean) {}

        override fun onWaitingForRequirementsChanged() {}
    }

    companion object {
        const val FOREGROUND_NOTIFICATION_ID = 1
        const val CHANNEL_ID = "download_channel"
    }
}
