package com.cyrelin.app.ui.home.pro.program.session.type

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import androidx.core.location.LocationManagerCompat
import app.network.ApiResult
import app.ui.base.BaseFragment
import app.ui.filter.LocationUpdates
import app.util.observe
import app.util.showAlertDialog
import alvozo.AlvoZoViewModel
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.utils.common.LocationUpdatesService
import com.google.android.material.textview.MaterialTextView
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * What the two GPS exercises share: with the location permission and settings, [LocationUpdatesService] is bound
 * while the screen shows and the clock runs; its location updates add up the distance run, and [complete] sends
 * the exercise's score once the target is reached or the player finishes.
 */
abstract class GpsExerciseFragment(layout: Int) : BaseFragment(layout) {

    protected val exerciseViewModel: AlvoZoViewModel by viewModel()
    var exercise: AlvoZo? = null
    var locationService: LocationUpdatesService? = null
    var elapsedSeconds = 0L
    private var lastLocation: Location? = null
    private var finished = false
    private var bound = false
    private val handler = Handler(Looper.getMainLooper())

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
            if (targetReached()) complete() else handler.postDelayed(this, 1000L)
        }
    }

    /** The exercise's target, shown under its name. */
    protected abstract fun targetText(): String

    protected abstract fun completionObserver(): (ApiResult<*>) -> Unit

    /** Asks for [permissions] through the exercise's permission callbacks, which go on to [checkLocationSettings]. */
    protected abstract fun requestLocationPermission(vararg permissions: String)

    /** The positive button of the dialog offering the device's location settings. */
    protected abstract fun settingsListener(): DialogInterface.OnClickListener

    protected abstract fun addDistance(meters: Double)

    protected abstract fun targetReached(): Boolean

    protected abstract fun showProgress()

    /** The score sent on completion. */
    protected abstract fun score(): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        exercise = requireArguments().getParcelable("INTENT_EXTRA_TRAINING")
        text(R.id.tileTextView)?.text = requireArguments().getString("INTENT_EXTRA_TITLE")
        text(R.id.descriptionTextView)?.text = exercise?.name
        text(R.id.targetTextView)?.text = targetText()
        view.findViewById<View>(R.id.finishButton).setOnClickListener(this)
        showProgress()
        viewLifecycleOwner.observe(exerciseViewModel.completeLiveData, completionObserver())
        requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.finishButton) complete()
    }

    /** Measures the run when the device's location is on; otherwise offers its settings. */
    fun checkLocationSettings() {
        val manager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (LocationManagerCompat.isLocationEnabled(manager)) startLocationUpdates()
        else requireContext().showAlertDialog(R.string.msg_location_settings_off, positiveListener = settingsListener())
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
        lastLocation?.let { addDistance(it.distanceTo(location).toDouble()) }
        lastLocation = location
        showProgress()
        if (targetReached()) complete()
    }

    /** Stops the clock (and the counting) and sends the exercise's score. */
    private fun complete() {
        finished = true
        handler.removeCallbacks(ticker)
        exerciseViewModel.launchRequest(
            idType = exercise?.id,
            iSaved = score(),
            iProgramId = requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID"),
            sessionType = requireArguments().getString("INTENT_EXTRA_TYPE", "")
        )
    }

    protected fun text(id: Int) = view?.findViewById<MaterialTextView>(id)

    override fun onDestroyView() {
        handler.removeCallbacks(ticker)
        if (bound) requireActivity().unbindService(connection)
        bound = false
        super.onDestroyView()
    }
}
