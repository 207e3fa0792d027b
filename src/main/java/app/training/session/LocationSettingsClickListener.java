package app.training.session;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment;

/**
 * A click listener that opens the settings app's "Location" section, so the user can enable
 * a location source.
 */
public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final GPSDistanceExerciseFragment fragment;

    public LocationSettingsClickListener(GPSDistanceExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(fragment.isAdded() && fragment.getActivity() != null) {
            fragment.resolutionLauncher.launch(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }
}
