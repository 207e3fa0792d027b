package com.cyrelin.app.ui.home.pro.program.session.type

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.training.session.DialogClickListener
import app.training.session.GpsCompletionObserver
import app.training.session.GpsTimeLocationPermissionCallback
import app.util.formatTime
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.utils.common.LocationUpdatesService
import extensions.LocationPermissionRequester

/**
 * A GPS time exercise: the player runs for the exercise's duration (seconds); the location updates of
 * [LocationUpdatesService] add up the distance, and the metres run are the score sent when the time is up.
 */
class GPSTimeExerciseFragment : GpsExerciseFragment(R.layout.fragment_gps_time_exercise) {

    var distanceMeters = 0.0

    /** Back from the location settings: measures the run once they are on. */
    @JvmField
    val settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) bindLocationService()
            else if (result.resultCode == Activity.RESULT_CANCELED) view?.let { showSnackbar(it, R.string.msg_location_settings_user_denied) }
        }

    override fun targetText() = getString(R.string.label_gps_target_time, (durationSeconds() * 1000L).formatTime())

    override fun completionObserver() = GpsCompletionObserver(this)

    override fun settingsListener() = DialogClickListener(this, 0)

    override fun requestLocationPermission(vararg permissions: String) {
        val request = LocationPermissionRequester.request(this, *permissions).build()
        request.attach(GpsTimeLocationPermissionCallback(request, this, false))
        request.send()
    }

    override fun addDistance(meters: Double) {
        distanceMeters += meters
    }

    override fun targetReached() = elapsedSeconds >= durationSeconds()

    /** Milliseconds per kilometre over [meters] in [seconds]. */
    fun calculatePace(seconds: Long, meters: Double): Double =
        if (meters <= 0.0) 0.0 else seconds * 1000.0 / (meters / 1000.0)

    private fun durationSeconds(): Long = (exercise?.duration ?: ZERO).toLong()

    override fun showProgress() {
        text(R.id.timerTextView)?.text =
            getString(R.string.label_time_colon, ((durationSeconds() - elapsedSeconds).coerceAtLeast(0L) * 1000L).formatTime())
        text(R.id.distanceTextView)?.text = getString(R.string.label_gps_distance, distanceMeters / 1000.0)
        text(R.id.paceTextView)?.text =
            getString(R.string.label_gps_pace, calculatePace(elapsedSeconds, distanceMeters).toLong().formatTime())
    }

    override fun score() = distanceMeters.toInt().toString()

    companion object {
        const val ZERO = 0

        /** The permission callbacks' way in: [GpsExerciseFragment.checkLocationSettings]. */
        @JvmStatic
        fun checkLocationSettings(fragment: GPSTimeExerciseFragment) = fragment.checkLocationSettings()
    }
}
