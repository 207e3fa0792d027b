/*
 * Handles the foreground location permission result for the GPS distance exercise. When every
 * permission is granted, API 30 and up chains a separate background location request that
 * GpsPermissionSettingsCallback handles, while older versions go straight to the fragment's
 * location settings check. Otherwise a snackbar explains the refusal.
 */
package app.training.session

import android.Manifest
import android.os.Build
import app.events.Notifier
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment
import extensions.isAllGranted
import extensions.isDenied
import extensions.isPermanentlyDenied
import extensions.isRationaleNeeded
import helpers.requestPermission
import app.util.showSnackbar

class GpsLocationPermissionCallback(
    private val permissionRequest: Notifier,
    private val fragment: GPSDistanceExerciseFragment,
    private val rationaleShown: Boolean
) : Notifier.Listener {
    override fun onItemsChanged(items: ArrayList<String>) {
        if (isAllGranted(items)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30+ background location is requested in a second step
                val request = requestPermission(fragment, Manifest.permission.ACCESS_BACKGROUND_LOCATION).build()
                // rationaleShown is passed on unchanged, and there it decides whether a denied
                // background request opens the settings dialog.
                request.addListener(GpsPermissionSettingsCallback(request, fragment, rationaleShown))
                request.detach()
            } else {
                GPSDistanceExerciseFragment.checkLocationSettings(fragment)
            }
        } else {
            when {
                // Rationale is checked first, so a result that both needs rationale and is denied
                // shows only the rationale message.
                isRationaleNeeded(items) -> fragment.view?.let { view ->
                    showSnackbar(fragment, view, R.string.rationale_location)
                }
                isPermanentlyDenied(items) || isDenied(items) -> {
                    fragment.view?.let { view ->
                        showSnackbar(fragment, view, R.string.msg_location_settings_user_denied)
                    }
                }
            }
        }
        // attach is called with this listener on every path, granted or not.
        permissionRequest.attach(this)
    }
}
