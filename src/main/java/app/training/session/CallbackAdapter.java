/*
 * Routes several unrelated callback interfaces to one owner object, which each method casts to the
 * type it expects. A given instance therefore works only for the callbacks that match its owner,
 * and any other call fails with ClassCastException. Results come from the owner's state or go to
 * its methods: restarting location updates, scoring a codec, checking a time selection or running
 * a refresh.
 */
package app.training.session;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment;
import com.cyrelin.app.ui.home.pro.program.session.type.GPSTimeExerciseFragment;
import com.cyrelin.app.widget.ApiViewStateConstraintLayout;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.RadialTextsView;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import app.util.SnackbarUtils;

public final class CallbackAdapter implements ActivityResultCallback, xa.e_2, SwipeRefreshLayout.OnRefreshListener, m7.d_2.b_2, MediaCodecUtil.ScoreProvider, RadialTextsView.SelectionValidator {

	public final Object owner;

	public CallbackAdapter(Object owner) {
		this.owner = owner;
	}

	@Override
	public final void a(Object data) {
		((GPSTimeExerciseFragment) owner).startLocationUpdates();
	}

	@Override
	public final void b(m7.a0_2.a_2 listener) {
		listener.e(
				((m7.o.a_2) owner).r
		);
	}

	@Override
	public final void onActivityResult(Object data) {
		GPSDistanceExerciseFragment fragment = (GPSDistanceExerciseFragment) owner;
		int resultCode = ((ActivityResult) data).mResultCode;
		// -1 is RESULT_OK, 0 is RESULT_CANCELED
		if (resultCode != -1) {
			// Codes other than OK and canceled are ignored, and the snackbar is skipped when S is
			// null.
			if (resultCode == 0) {
				View view = fragment.S;
				if (view != null) {
					SnackbarUtils.showSnackbar(fragment, view, R.string.msg_location_settings_user_denied);
				}
			}
		} else {
			fragment.startLocationUpdates();
		}
	}

	@Override
	public final int getScore(Object data) {
		m7.s_2 format = (m7.s_2) owner;
		MediaCodecInfo codecInfo = (MediaCodecInfo) data;
		try {
			// A codec that supports the format scores 1 and one that does not scores 0. A failed
			// query scores -1, which ranks it below both.
			return codecInfo.isFormatSupported(format) ? 1 : 0;
		} catch (MediaCodecUtil.DecoderQueryException e) {
			return -1;
		}
	}

	@Override
	public final boolean isValidSelection(int selection) {
		RadialPickerLayout layout = (RadialPickerLayout) owner;
		Timepoint current = layout.mCurrentTime;
		// The candidate keeps the current hour and second and takes the selection as its minute.
		Timepoint timepoint = new Timepoint(current.hour, selection, current.second);
		TimePickerDialog dialog = (TimePickerDialog) layout.mController;
		// The limiter checks the candidate at the finest enabled unit, seconds before minutes
		// before hours. For example, with seconds off and minutes on, it checks at minute
		// precision.
		return !dialog.mLimiter.isOutOfRange(timepoint, 1,
				dialog.mEnableSeconds ? Timepoint.TYPE.SECOND
				: dialog.mEnableMinutes ? Timepoint.TYPE.MINUTE
				: Timepoint.TYPE.HOUR);
	}

	@Override
	public final void onRefresh() {
		ApiViewStateConstraintLayout.runRefreshAction((xf.a_2) owner);
	}

}
