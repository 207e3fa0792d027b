/*
 * Dialog button listener that opens the app settings through the fragment, whatever dialog or
 * button position fired it.
 */
package app.training.session

import android.content.DialogInterface
import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment
import app.util.openAppSettings

class GpsPermissionRetryListener(private val fragment: GPSDistanceExerciseFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, position: Int) {
        fragment.openAppSettings()
    }
}
