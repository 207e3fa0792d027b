package com.cyrelin.app.fcm

import a0.c_2
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import cf.d0_2
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PushNotification
import com.cyrelin.app.ui.home.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService
import app.ui.filter.EmptyHolder
import gj.b_2
import ie.l_2
import app.util.DebugLog
import z.j_2
import z.k_2

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: l_2) {
        DebugLog.log("From: ${remoteMessage.n.getString("from")}")
        if(remoteMessage.e().isNotEmpty()) {
            DebugLog.log("Message data payload: ${remoteMessage.e()}")
            val data: String = "${remoteMessage.e()["data"]}"
            val pushNotification = d0_2(d0_2.a_2()).a(PushNotification::class.java).b(data)
            if (pushNotification != null) {
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra(
                    "INTENT_EXTRA_IS_NOTIFICATION",
                    true
                )

                val pendingIntent = PendingIntent.getActivity(
                    this, 0 /* Request code */, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    else
                        PendingIntent.FLAG_ONE_SHOT
                )

                val channelId = getString(R.string.default_notification_channel_id)
                val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder = k_2(this, channelId).apply {
                    v.icon = R.drawable.ic_footy_logo
                    e = k_2.b(pushNotification.title)
                    f = k_2.b(pushNotification.message)
                    f(j_2().apply { b = k_2.b(pushNotification.message) })
                    c(16, true)
                    r = c_2.b(this@MyFirebaseMessagingService, R.color.buttonColor)
                    e(notificationSoundUri)
                    g = pendingIntent
                }

                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }
                b_2.b().f(EmptyHolder)
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.a())
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.p == null && ie.k_2.k(remoteMessage.n)) {
            remoteMessage.p = l_2.a_2(ie.k_2(remoteMessage.n))
        }

        // Check if message contains a notification payload.
        val notification = remoteMessage.p
        if (notification != null) {
            DebugLog.log("Message Notification Body: ${notification.a}")
        }
    }

    override fun onNewToken(token: String) {
        DebugLog.log("Refreshed token received")
        DebugLog.log("sendRegistrationTokenToServer()")
    }
}
