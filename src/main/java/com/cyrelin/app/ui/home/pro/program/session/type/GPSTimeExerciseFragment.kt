package com.cyrelin.app.ui.home.pro.program.session.type

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.location.LocationManagerCompat
import app.training.session.DialogClickListener
import app.training.session.GpsCompletionObserver
import app.ui.base.BaseFragment
import app.ui.filter.LocationUpdates
import app.util.formatTime
import app.util.observe
import app.util.showAlertDialog
import app.util.showSnackbar
import alvozo.AlvoZoViewModel
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.utils.common.LocationUpdatesService
import com.google.android.material.textview.MaterialTextView
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A GPS time exercise: the player runs for the exercise's duration (seconds); the location updates of
 * [LocationUpdatesService] add up the distance, and the metres run are the score sent when the time is up.
 */
class GPSTimeExerciseFragment : BaseFragment(R.layout.fragment_gps_time_exercise) {

    private val exerciseViewModel: AlvoZoViewModel by viewModel()
    var exercise: AlvoZo? = null
    var locationService: LocationUpdatesService? = null
    var elapsedSeconds = 0L
    var distanceMeters = 0.0
    private var lastLocation: Location? = null
    private var finished = false
    private var bound = false
    private val handler = Handler(Looper.getMainLooper())

    /** Back from the location settings: measures the run once they are on. */
    @JvmField
    val settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) bindLocationService()
            else if (result.resultCode == Activity.RESULT_CANCELED) view?.let { showSnackbar(it, R.string.msg_location_settings_user_denied) }
        }

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.values.all { it }) checkLocationSettings(this)
            else view?.let { showSnackbar(it, R.string.msg_location_settings_user_denied) }
        }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            locationService = (binder as? LocationUpdatesService.LocalBinder)?.service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            locationService = null
        }
    }

    private val ticker = object : Runnable {
        override fun run() {
            elapsedSeconds++
            showProgress()
            if (elapsedSeconds >= durationSeconds()) complete() else handler.postDelayed(this, 1000L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        exercise = requireArguments().getParcelable("INTENT_EXTRA_TRAINING")
        text(R.id.tileTextView)?.text = requireArguments().getString("INTENT_EXTRA_TITLE")
        text(R.id.descriptionTextView)?.text = exercise?.name
        text(R.id.targetTextView)?.text = getString(R.string.label_gps_target_time, (durationSeconds() * 1000L).formatTime())
        view.findViewById<View>(R.id.finishButton).setOnClickListener(this)
        showProgress()
        viewLifecycleOwner.observe(exerciseViewModel.completeLiveData, GpsCompletionObserver(this))
        permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.finishButton) complete()
    }

    fun startLocationUpdates() = bindLocationService()

    /** Starts the location service (bound while the screen shows) and the clock. */
    fun bindLocationService() {
        if (bound) return
        val intent = Intent(requireContext(), LocationUpdatesService::class.java)
        requireActivity().startService(intent)
        bound = requireActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE)
        handler.postDelayed(ticker, 1000L)
    }

    @Subscribe
    fun onLocationUpdates(update: LocationUpdates) {
        val location = update.location ?: return
        if (finished) return
        lastLocation?.let { distanceMeters += it.distanceTo(location) }
        lastLocation = location
        showProgress()
    }

    /** Milliseconds per kilometre over [meters] in [seconds]. */
    fun calculatePace(seconds: Long, meters: Double): Double =
        if (meters <= 0.0) 0.0 else seconds * 1000.0 / (meters / 1000.0)

    private fun durationSeconds(): Long = (exercise?.duration ?: ZERO).toLong()

    private fun showProgress() {
        text(R.id.timerTextView)?.text =
            getString(R.string.label_time_colon, ((durationSeconds() - elapsedSeconds).coerceAtLeast(0L) * 1000L).formatTime())
        text(R.id.distanceTextView)?.text = getString(R.string.label_gps_distance, distanceMeters / 1000.0)
        text(R.id.paceTextView)?.text =
            getString(R.string.label_gps_pace, calculatePace(elapsedSeconds, distanceMeters).toLong().formatTime())
    }

    /** Stops the clock (and the counting) and sends the metres run as the exercise's score. */
    private fun complete() {
        finished = true
        handler.removeCallbacks(ticker)
        exerciseViewModel.launchRequest(
            idType = exercise?.id,
            iSaved = distanceMeters.toInt().toString(),
            iProgramId = requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID"),
            sessionType = requireArguments().getString("INTENT_EXTRA_TYPE", "")
        )
    }

    private fun text(id: Int) = view?.findViewById<MaterialTextView>(id)

    override fun onDestroyView() {
        handler.removeCallbacks(ticker)
        if (bound) requireActivity().unbindService(connection)
        bound = false
        super.onDestroyView()
    }

    companion object {
        const val ZERO = 0

        /** Measures the run when the device's location is on; otherwise offers its settings. */
        @JvmStatic
        fun checkLocationSettings(fragment: GPSTimeExerciseFragment) {
            val manager = fragment.requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (LocationManagerCompat.isLocationEnabled(manager)) fragment.startLocationUpdates()
            else fragment.requireContext().showAlertDialog(
                R.string.msg_location_settings_off,
                positiveListener = DialogClickListener(fragment, 0)
            )
        }
    }
}
