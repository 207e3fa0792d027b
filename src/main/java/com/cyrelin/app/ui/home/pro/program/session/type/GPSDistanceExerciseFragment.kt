package com.cyrelin.app.ui.home.pro.program.session.type

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.training.session.GpsDistanceResponseHandler
import app.training.session.GpsLocationPermissionCallback
import app.training.session.LocationSettingsClickListener
import app.util.formatTime
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.utils.common.LocationUpdatesService
import helpers.requestPermission

/**
 * A GPS distance exercise: the player runs the exercise's distance (metres) while the clock runs; the location
 * updates of [LocationUpdatesService] add up the distance, and the time taken is the score sent on completion.
 */
class GPSDistanceExerciseFragment : GpsExerciseFragment(R.layout.fragment_gps_distance_exercise) {

    /** Kilometres run so far. */
    var totalDistance = 0.0

    /** Back from the location settings: measures the run once they are on. */
    @JvmField
    val resolutionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) startLocationUpdates()
            else if (result.resultCode == Activity.RESULT_CANCELED) view?.let { showSnackbar(it, R.string.msg_location_settings_user_denied) }
        }

    override fun targetText() = getString(R.string.label_gps_target_distance, String.format("%.2f", targetKilometres()))

    override fun completionObserver() = GpsDistanceResponseHandler(this)

    override fun settingsListener() = LocationSettingsClickListener(this)

    override fun requestLocationPermission(vararg permissions: String) {
        val request = requestPermission(this, *permissions).build()
        request.addListener(GpsLocationPermissionCallback(request, this, false))
        request.detach()
    }

    override fun addDistance(meters: Double) {
        totalDistance += meters / 1000.0
    }

    override fun targetReached() = targetKilometres() > 0 && totalDistance >= targetKilometres()

    /** Milliseconds per kilometre over [distance] kilometres in [seconds]. */
    fun computeAveragePace(seconds: Long, distance: Double): Double =
        if (distance <= 0.0) 0.0 else seconds * 1000.0 / distance

    private fun targetKilometres(): Double = (exercise?.distance?.toDoubleOrNull() ?: 0.0) / 1000.0

    override fun showProgress() {
        text(R.id.timerTextView)?.text =
            getString(R.string.label_time_colon, (elapsedSeconds * 1000L).formatTime())
        text(R.id.distanceTextView)?.text = getString(R.string.label_gps_distance, totalDistance)
        text(R.id.paceTextView)?.text =
            getString(R.string.label_gps_pace, computeAveragePace(elapsedSeconds, totalDistance).toLong().formatTime())
    }

    override fun score() = elapsedSeconds.toString()

    companion object {
        /** The permission callbacks' way in: [GpsExerciseFragment.checkLocationSettings]. */
        @JvmStatic
        fun checkLocationSettings(fragment: GPSDistanceExerciseFragment) = fragment.checkLocationSettings()
    }
}
