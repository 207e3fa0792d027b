package com.cyrelin.app.utils.common

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import app.ui.filter.LocationUpdates
import androidx.core.app.NotificationCompat
import app.util.DebugLog
import com.cyrelin.app.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * A bound and started service that is promoted to a foreground service when location updates have
 * been requested and all clients unbind.
 *
 *
 * When an activity is bound to this service, the service is not in the foreground. When the last
 * client unbinds, the service promotes itself to a foreground service, and location updates
 * continue. When a client binds again, the foreground service stops, and the notification
 * associated with that service is removed.
 */
class LocationUpdatesService : Service() {
    private val binder: IBinder = LocalBinder()

    /**
     * Set when the configuration changes, so that the next unbind does not promote the service
     * to the foreground.
     */
    private var mChangingConfiguration = false

    /**
     * Contains parameters used for the location updates.
     */
    private var mLocationRequest: LocationRequest? = null

    /**
     * Provides access to the Fused Location Provider API.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Callback for changes in location.
     */
    private var mLocationCallback: LocationCallback? = null
    private var mServiceHandler: Handler? = null

    /**
     * The current location.
     */
    private var mLocation: Location? = null
    private var mNotificationManager: NotificationManager? = null

    object LocationRequestFactory {

        fun createLocationRequest(): LocationRequest {
            // Updates are requested every 2000 ms. The 1000 ms fastest interval lets fixes
            // requested by other clients arrive up to once per second. A smallest displacement of
            // 0.001 m (1 mm) means almost no fix is dropped for lack of movement.
            val request = LocationRequest.create()

            // Interval of 2 s; the fastest interval follows it unless set explicitly.
            request.setInterval(2000L)
            // Explicit fastest interval of 1 s.
            request.setFastestInterval(1000L)
            // Smallest displacement and priority.
            request.setSmallestDisplacement(0.001f)
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            return request
        }
    }
    override fun onCreate() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        mLocationCallback = (object : LocationCallback() {

            override fun onLocationResult(locationResult: LocationResult) {
                // An empty batch yields no location. Otherwise only the last entry of the batch is
                // reported, and earlier entries in the same batch are ignored.
                val location =
                    if (locationResult.locations.size == Companion.DEFAULT_ID) null else locationResult.locations[locationResult.locations.size - 1]
                if (location != null) {
                    onNewLocation(location)
                }
            }
        })
        mLocationRequest = LocationRequestFactory.createLocationRequest()
        // lastLocation can complete with a null result when no fix is cached. Only a successful,
        // non-null result is reported, so the first value may be older than the live fixes that
        // follow.
        try {
            // One-off location task: the last known location is the first one reported.
            val locationClient = mFusedLocationClient
            if (locationClient != null) {
                val locationTask = locationClient.lastLocation
                locationTask?.addOnCompleteListener { task -> if (task.isSuccessful && task.result != null) onNewLocation(task.result) else DebugLog.log("Failed to get location.") }
            }
        } catch (unlikely: SecurityException) {
            DebugLog.log("Lost location permission.$unlikely")
        }
        // onDestroy clears pending callbacks and messages posted to this handler.
        val handlerThread = HandlerThread(TAG)
        handlerThread.start()
        mServiceHandler = Handler(handlerThread.looper)
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. A channel's sound, lights and vibration
        // are set when it is created, and creating it again with the same ID does not change them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val name: CharSequence = getString(R.string.app_name)
            val descriptionText = "No sound"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mChannel.setSound(null, null)
            mChannel.description = descriptionText
            mChannel.setSound(null, null)
            mChannel.enableLights(false)
            mChannel.lightColor = Color.BLACK
            mChannel.enableVibration(false)
            mNotificationManager?.createNotificationChannel(mChannel)
        }


        // Starting itself makes this a started service as well as a bound one. It therefore keeps
        // running after the last client unbinds, and onUnbind can promote it to the foreground.
        val service = Intent(applicationContext, LocationUpdatesService::class.java)
        startService(service)


        try {
            if (mLocationRequest != null && mLocationCallback != null)
                // onCreate runs on the main thread, so Looper.myLooper() is the main looper and
                // location callbacks are delivered there.
                mFusedLocationClient?.requestLocationUpdates(
                    mLocationRequest!!,
                    mLocationCallback!!,
                    Looper.myLooper()
                )
        } catch (unlikely: SecurityException) {
            unlikely.printStackTrace()
        }
    }

    /**
     * Tapping the foreground notification delivers an intent with this extra, which stops updates
     * and the service. START_NOT_STICKY means a killed service is not recreated until something
     * starts it again.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val startedFromNotification = (
                intent.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION, false))
        if (startedFromNotification) {
            removeLocationUpdates()
            stopSelf()
        }

        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // Called when a client comes to the foreground and binds with this service. The service
        // should cease to be a foreground service when that happens.
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the flag form removes the notification; below that, the boolean form
            // does the same.
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        mChangingConfiguration = false
        return binder
    }

    override fun onRebind(intent: Intent) {
        // Called when a client returns to the foreground and binds once again with this service.
        // The service should cease to be a foreground service when that happens.
        if (Build.VERSION.SDK_INT >= 24) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        mChangingConfiguration = false
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Called when the last client unbinds from this service. If the configuration has just
        // changed, we do nothing. Otherwise, we make this service a foreground service.
        if (!mChangingConfiguration) {
            // The notification shows the most recent location, or "Unknown location" if none has
            // arrived yet.
            startForeground(
                NOTIFICATION_ID,
                buildNotification()
            )
        }
        return true // Ensures onRebind() is called when a client re-binds.
    }

    override fun onDestroy() {
        if(mServiceHandler != null)
            mServiceHandler!!.removeCallbacksAndMessages(null)
        removeLocationUpdates()
        try {
            EventBus.getDefault().unregister(this)
        }catch (e : Exception){

        }
    }

    /**
     * Removes location updates and stops the service. A [SecurityException] is only printed.
     */
    fun removeLocationUpdates() {
        try {
            val callback = mLocationCallback
            val locationClient = mFusedLocationClient
            if (callback != null && locationClient != null) {
                locationClient.removeLocationUpdates(callback)
            }

            stopSelf()
        } catch (unlikely: SecurityException) {
            unlikely.printStackTrace()
        }
    }

    /**
     * Returns the [Notification] used as part of the foreground service.
     */
    private fun buildNotification(): Notification {
        val intent = Intent(this, LocationUpdatesService::class.java)
        val text: String =
            if (mLocation == null) "Unknown location" else "(" + mLocation!!.latitude + ", " + mLocation!!.longitude + ")"
        // Extra to help us figure out if we arrived in onStartCommand via the notification or not.
        intent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true)
        // FLAG_IMMUTABLE exists from API 23, and an explicit mutability flag is required from API
        // 31. With request code 0, FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        val servicePendingIntent = PendingIntent.getService(this, 0, intent, pendingFlags)
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
        builder.setContentIntent(servicePendingIntent)
        // The pattern gives day, month, year, 24-hour time and an AM/PM marker. Locale.ENGLISH
        // keeps the digits and the marker the same whatever the device locale.
        builder.setContentTitle(getString(R.string.location_updated) + SimpleDateFormat( "dd MM yyyy HH:mm:ss aa", Locale.ENGLISH).format(Date()))
        builder.setOngoing(true)
        builder.setSmallIcon(R.drawable.ic_footy_logo)
        builder.setTicker(text)
        builder.setWhen(System.currentTimeMillis())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID) // Channel ID
        }
        return builder.build()
    }

    private fun onNewLocation(location: Location) {
        DebugLog.log("New location: $location")
        mLocation = location

        // Notify subscribers about the new location.
        EventBus.getDefault().post(LocationUpdates(location))

        // The notification is reposted only while this service runs in the foreground. While a
        // client is bound, no notification is shown.
        var isProfileActivityOnTop = false
        val manager =
            (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationUpdatesService::class.java.name == service.service.className) {
                if (service.foreground) {
                    isProfileActivityOnTop = true
                }
            }
        }

        // Update notification content if running as a foreground service.
        if (isProfileActivityOnTop) {
            // Reusing NOTIFICATION_ID replaces the foreground notification instead of adding a
            // second one.
            mNotificationManager?.notify(NOTIFICATION_ID,buildNotification())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Called when the configuration changes (e.g., the device is rotated). The flag keeps
        // the next unbind from promoting the service to the foreground.
        mChangingConfiguration = true
    }

    /**
     * Class used for the client Binder. Since this service runs in the same process as its
     * clients, we don't need to deal with IPC.
     */
    inner class LocalBinder : Binder() { val service get() = this@LocationUpdatesService }

    companion object {
        private val TAG = LocationUpdatesService::class.java.simpleName

        /**
         * The id of the channel for notifications.
         */
        private const val CHANNEL_ID = "location_update_driver_channel_01"
        private const val EXTRA_STARTED_FROM_NOTIFICATION =
            "com.google.android.gms.location.sample.locationupdatesforegroundservice.started_from_notification"

        /**
         * The id of the foreground notification.
         */
        private const val NOTIFICATION_ID = 12345678
        /**
         * This is compared with the batch size in onLocationResult, where 0 means an empty batch.
         */
        const val DEFAULT_ID = 0
    }
}
