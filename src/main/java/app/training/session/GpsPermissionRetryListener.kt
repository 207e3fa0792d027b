package app.training.session

import android.content.DialogInterface
import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment
import helpers.openAppSettings

class GpsPermissionRetryListener(private val fragment: GPSDistanceExerciseFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, position: Int) {
        openAppSettings(fragment)
    }
}
