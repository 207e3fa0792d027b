package com.cyrelin.app.utils.common

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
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
import app.training.session.LocationCallbackAdapter
import app.ui.filter.LocationUpdates
import b1.u_2
import com.cyrelin.app.R
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import gj.b_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import oa.a_2
import oa.c_2
import oa.d_2
import oa.j_2
import t9.h
import t9.n_2
import u9.m_2
import z.k_2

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
    private var mFusedLocationClient: a_2? = null

    /**
     * Callback for changes in location.
     */
    private var mLocationCallback: c_2? = null
    private var mServiceHandler: Handler? = null

    /**
     * The current location.
     */
    private var mLocation: Location? = null
    private var mNotificationManager: NotificationManager? = null

    object LocationRequestFactory {

        fun createLocationRequest(): LocationRequest {
            val request = LocationRequest(102, 3600000L, 600000L, false, Long.MAX_VALUE,
                    Int.MAX_VALUE, 0.0f, 0L, true)

            // Interval of 2 s; the fastest interval follows it unless set explicitly.
            request.o = 2000L
            if (!request.q) {
                request.p = (2000L / 6.0).toLong()
            }
            // Explicit fastest interval of 1 s.
            request.q = true
            request.p = 1000L
            // Smallest displacement and priority.
            request.t = 0.001f
            request.n = 100
            return request
        }
    }
    override fun onCreate() {
        d_2.a

        mFusedLocationClient = a_2(this)
        mLocationCallback = (object : c_2() {

            override fun a(locationResult: LocationResult) {
                val location =
                    if (locationResult.n.size == Companion.DEFAULT_ID) null else locationResult.n[locationResult.n.size - 1]
                if (location != null) {
                    onNewLocation(location)
                }
            }
        })
        mLocationRequest = LocationRequestFactory.createLocationRequest()
        try {
            // One-off location task whose result is handed to LocationCallbackAdapter.
            val locationClient = mFusedLocationClient
            if (locationClient != null) {
                val taskBuilder = n_2.a_2<Any?, Any?>()
                taskBuilder.a = u_2(4, locationClient)
                taskBuilder.d = 2414
                val locationTask = locationClient.c(0, taskBuilder.a())
                locationTask?.c(LocationCallbackAdapter(this))
            }
        } catch (unlikely: SecurityException) {
            kk.a_2.d().b("Lost location permission.$unlikely")
        }
        val handlerThread = HandlerThread(TAG)
        handlerThread.start()
        mServiceHandler = Handler(handlerThread.looper)
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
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


        val service = Intent(applicationContext, LocationUpdatesService::class.java)
        startService(service)


        try {
            if (mLocationRequest != null && mLocationCallback != null)
                mFusedLocationClient?.d(
                    mLocationRequest!!,
                    mLocationCallback!!,
                    Looper.myLooper()
                )
        } catch (unlikely: SecurityException) {
            unlikely.printStackTrace()
        }
    }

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
            b_2.b().l(this)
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
                val listenerType = c_2::class.java.simpleName
                m_2.f("Listener type must not be empty", listenerType)
                locationClient.b(h.a_2(callback, listenerType), 2418)
                    .f({ it.run() }, j_2.n)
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
        val builder: k_2 = k_2(this, CHANNEL_ID)
        builder.e = k_2.b(getString(R.string.location_updated) + SimpleDateFormat( "dd MM yyyy HH:mm:ss aa", Locale.ENGLISH).format(Date()))
        builder.c(2, true)
        val notification: Notification = builder.v
        notification.icon = R.drawable.ic_footy_logo
        notification.tickerText = k_2.b(text)
        notification.`when` = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.t = CHANNEL_ID // Channel ID
        }
        return builder.a()
    }

    private fun onNewLocation(location: Location) {
        kk.a_2.d().c("New location: $location")
        mLocation = location

        // Notify subscribers about the new location.
        b_2.b().f(LocationUpdates(location))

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
    inner class LocalBinder : Binder()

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
        const val DEFAULT_ID = 0
    }
}
