/*
 * Turns incoming Firebase data messages into a system notification that opens HomeActivity. The
 * "data" entry of the payload is parsed as JSON into a PushNotification, and only when that yields
 * an object are the pending intent, channel and notification built. Then an EmptyHolder event is
 * posted on EventBus and the notification is shown under one fixed ID. A separate notification
 * payload is only logged, and a refreshed token only produces log lines.
 */
package com.cyrelin.app.fcm

import androidx.core.content.ContextCompat
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import com.squareup.moshi.Moshi
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PushNotification
import com.cyrelin.app.ui.home.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService
import app.ui.filter.EmptyHolder
import org.greenrobot.eventbus.EventBus
import com.google.firebase.messaging.RemoteMessage
import app.util.DebugLog
import androidx.core.app.NotificationCompat

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        DebugLog.log("From: ${remoteMessage.from}")
        if(remoteMessage.data.isNotEmpty()) {
            DebugLog.log("Message data payload: ${remoteMessage.data}")
            // The string template turns a missing "data" key into the text null rather than a
            // Kotlin null.
            val data: String = "${remoteMessage.data["data"]}"
            val pushNotification = Moshi.Builder().build().adapter(PushNotification::class.java).fromJson(data)
            if (pushNotification != null) {
                val intent = Intent(this, HomeActivity::class.java)
                // This flag lets HomeActivity tell a launch from a notification apart from a
                // normal start.
                intent.putExtra(
                    "INTENT_EXTRA_IS_NOTIFICATION",
                    true
                )

                // FLAG_ONE_SHOT lets the pending intent fire once. From Android 12 a mutability
                // flag is required, so FLAG_IMMUTABLE is added there.
                val pendingIntent = PendingIntent.getActivity(
                    this, 0 /* Request code */, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    else
                        PendingIntent.FLAG_ONE_SHOT
                )

                val channelId = getString(R.string.default_notification_channel_id)
                val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder = NotificationCompat.Builder(this, channelId).apply {
                    setSmallIcon(R.drawable.ic_footy_logo)
                    setContentTitle(pushNotification.title)
                    setContentText(pushNotification.message)
                    setStyle(NotificationCompat.BigTextStyle().bigText(pushNotification.message))
                    setAutoCancel(true)
                    // The color tints the small icon and accent of the notification.
                    color = ContextCompat.getColor(this@MyFirebaseMessagingService, R.color.buttonColor)
                    setSound(notificationSoundUri)
                    setContentIntent(pendingIntent)
                }

                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Registering an ID that already exists does not create a second channel, so
                    // running this for every message leaves one channel.
                    val channel = NotificationChannel(
                        channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }
                // Any subscriber on the default bus hears of the new push before the notification
                // appears.
                EventBus.getDefault().post(EmptyHolder)
                // With the fixed ID 0, each new notification replaces the one before instead of
                // stacking.
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
            }
        }

        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
        if (notification != null) {
            DebugLog.log("Message Notification Body: ${notification.body}")
        }
    }

    override fun onNewToken(token: String) {
        DebugLog.log("Refreshed token received")
        DebugLog.log("sendRegistrationTokenToServer()")
    }
}
