/*
 * Handles a dialog button press in one of two ways, chosen by mode. A nonzero mode treats the host
 * as the profile-editing fragment and starts account deletion. Zero treats it as the timed GPS
 * exercise fragment and opens the system location settings. The host must match the mode, or the
 * cast fails.
 */
package app.training.session;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import android.content.DialogInterface;
import android.content.Intent;

import app.profile.DeleteAccountCoroutine;
import app.profile.ProfileViewModel;
import app.network.ApiResult;

import androidx.lifecycle.ViewModelKt;

import com.cyrelin.app.ui.home.pro.program.session.type.GPSTimeExerciseFragment;
import com.cyrelin.app.ui.profile.editprofile.EditProfileFragment;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {

	public final int mode;
	public final androidx.fragment.app.Fragment host;

	public DialogClickListener(androidx.fragment.app.Fragment host, int value) {
		mode = value;
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		if(mode != 0) {
			ProfileViewModel viewModel = ((EditProfileFragment) host).getViewModel();
			// Loading is set before the coroutine is launched, so observers see it before any
			// result.
			viewModel.getDeleteAccountState().setValue(new ApiResult.Loading(false, false));
			BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteAccountCoroutine(viewModel, null));
		} else {
			GPSTimeExerciseFragment fragment = (GPSTimeExerciseFragment) host;
			// Nothing is launched when the fragment is detached or has no activity.
			if(fragment.isAdded() && fragment.getActivity() != null) {
				fragment.settingsLauncher.launch(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
			}
		}
	}

}
