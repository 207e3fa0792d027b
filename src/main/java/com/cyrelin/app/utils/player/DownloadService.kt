package com.cyrelin.app.utils.player

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.cyrelin.app.R
import download.DownloadUtils
import g9.b_2
import java.nio.charset.Charset
import k8.c_2
import k8.e_2
import k8.k_2

@Suppress("DEPRECATION")
class DownloadService : k_2() {

    private val downloadRepository: DownloadUtils = DownloadUtils.getInstance(this)

    class DownloadNotificationListener(context: Context, private val notificationHelper: b_2?) : e_2.c_2 {
        private val appContext: Context = context.applicationContext

        private var nextNotificationId = 2

        override fun d(downloadManager: e_2) {
            // Do nothing
        }

        override fun f(downloadManager: e_2, download: c_2) {
            val notification: Notification = when (download.b) {
                // Completed download
                3 -> {
                    notificationHelper!!.a(
                            R.drawable.ic_download_done,
                            String(download.a.s, Charset.forName("UTF-8")),
                            R.string.exo_download_completed,
                            0, 0, false, false, true
                    )


                }

                // Failed download
                4 -> {
                    notificationHelper!!.a(
                            R.drawable.ic_download_done,
                            String(download.a.s, Charset.forName("UTF-8")),
                            R.string.exo_download_failed,
                            0, 0, false, false, true
                    )
                }

                else -> return
            }
            (appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .notify(nextNotificationId++, notification)
        }

        override fun a(downloadManager: e_2, download: c_2) {}

        override fun c() {}

        override fun e() {}

        override fun b(downloadManager: e_2, downloadsPaused: Boolean) {}

        override fun g() {}
    }
}
