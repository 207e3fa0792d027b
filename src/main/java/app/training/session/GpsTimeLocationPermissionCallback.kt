/*
 * Handles location permission results for the GPS time exercise screen in two stages. The first
 * callback handles the foreground request. On API level R and above it builds, attaches and sends
 * a second request for background location, which the second callback handles. Below R it goes
 * straight to the location settings check. Both callbacks show a snackbar or dialog on refusal and
 * detach themselves after handling a result.
 */
package app.training.session

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.program.session.type.GPSTimeExerciseFragment
import app.events.Notifier
import extensions.LocationPermissionRequester
import app.util.popBackStack
import app.util.showSnackbar
import app.util.showAlertDialog
import permissions.allGranted
import permissions.anyDenied
import permissions.anyPermanentlyDenied
import permissions.anyShouldShowRationale
import java.util.ArrayList

/**
 * skipSettings is not read here; it is only passed on to the background callback, where it
 * suppresses the settings dialog.
 */
class GpsTimeLocationPermissionCallback(
    private val permissionRequest: Notifier,
    private val fragment: GPSTimeExerciseFragment,
    private val skipSettings: Boolean
) : Notifier.Listener {

    override fun onItemsChanged(
        permissions: ArrayList<String>
    ) {
        if (permissions.allGranted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Background location has to be requested separately once foreground access is granted
                val backgroundRequest = LocationPermissionRequester.request(
                    fragment,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ).build()
                // The listener is attached before send so it receives the background result, and
                // it gets the same request so it can detach itself.
                backgroundRequest.attach(
                    BackgroundLocationPermissionCallback(backgroundRequest, fragment, skipSettings)
                )
                backgroundRequest.send()
            } else
                GPSTimeExerciseFragment.checkLocationSettings(fragment)
        } else if (permissions.anyShouldShowRationale()) {
            // The rationale case is checked first, so a list needing a rationale never gets the
            // denied message; without a view, no snackbar appears.
            fragment.view?.let {
                fragment.showSnackbar(it, R.string.rationale_location)
            }
        } else if (permissions.anyPermanentlyDenied() || permissions.anyDenied()) {
            fragment.view?.let {
                fragment.showSnackbar(it, R.string.msg_location_settings_user_denied)
            }
        }
        // Runs on every outcome, including when no branch matched, so each callback handles a
        // single result.
        permissionRequest.detach(this)
    }
}

class BackgroundLocationPermissionCallback(
    private val permissionRequest: Notifier,
    private val fragment: GPSTimeExerciseFragment,
    private val skipSettings: Boolean
) : Notifier.Listener {

    override fun onItemsChanged(
        permissions: ArrayList<String>
    ) {
        if (permissions.allGranted()) {
            GPSTimeExerciseFragment.checkLocationSettings(fragment)
        } else if (permissions.anyShouldShowRationale()) {
            fragment.view?.let {
                fragment.showSnackbar(it, R.string.msg_location_permission_settings_inadequate)
            }
        } else if ((permissions.anyPermanentlyDenied() || permissions.anyDenied()) && !skipSettings) {
            // With skipSettings true a denial shows nothing; OK leaves the screen by popping the
            // back stack, and Cancel does nothing.
            if (fragment.view != null) {
                fragment.requireContext().showAlertDialog(
                    message = R.string.msg_location_permission_settings_inadequate,
                    title = R.string.app_name,
                    positiveText = R.string.button_ok,
                    positiveListener = DialogInterface.OnClickListener { dialog, which ->
                        fragment.popBackStack()
                    },
                    negativeText = R.string.button_cancel,
                    negativeListener = BackgroundLocationCancelListener
                )
            }
        }
        permissionRequest.detach(this)
    }
}
