/*
 * Handles the background location permission result that GpsLocationPermissionCallback requests on
 * API 30 and up. A full grant moves on to the fragment's location settings check, and a rationale
 * case shows a snackbar. A plain or permanent denial shows an alert whose OK opens app settings
 * and whose Cancel does nothing, unless rationaleShown is true.
 */
package app.training.session

import app.events.Notifier
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment
import extensions.isAllGranted
import extensions.isDenied
import extensions.isPermanentlyDenied
import extensions.isRationaleNeeded
import app.util.showSnackbar
import app.util.showAlertDialog

class GpsPermissionSettingsCallback(
    private val permissionRequest: Notifier,
    private val fragment: GPSDistanceExerciseFragment,
    private val rationaleShown: Boolean
) : Notifier.Listener {
    override fun onItemsChanged(items: ArrayList<String>) {
        if (isAllGranted(items)) {
            GPSDistanceExerciseFragment.checkLocationSettings(fragment)
        } else {
            when {
                isRationaleNeeded(items) -> fragment.view?.let { view ->
                    showSnackbar(fragment, view, R.string.msg_location_permission_settings_inadequate)
                }
                isPermanentlyDenied(items) || isDenied(items) ->
                    if (!rationaleShown) {
                        // The dialog is only built while the fragment still has a view, although
                        // it is shown through the context.
                        fragment.view?.apply {
                            fragment.requireContext().showAlertDialog(R.string.msg_location_permission_settings_inadequate, R.string.app_name, R.string.button_ok,
                                GpsPermissionRetryListener(fragment), R.string.button_cancel, NoOpDialogClickListener)
                        }
                    }
            }
        }
        // attach runs with this listener after every outcome.
        permissionRequest.attach(this)
    }
}
