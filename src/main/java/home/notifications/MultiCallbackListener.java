/*
 * One class implementing four unrelated callback interfaces, each method casting the shared target
 * to a different type. An instance therefore only works for the interface matching the object it
 * was built with; any other method on it throws ClassCastException. The callbacks cover a time
 * picker check, a listener dispatch, an activity result for location settings and a DRM exception
 * hand-off.
 */
package home.notifications;

import android.view.View;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.ui.home.pro.program.session.type.GPSTimeExerciseFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import app.profile.ProfileTrainingHoursFragment;

import m7.a0_2;
import m7.o;

import app.util.SnackbarUtils;

public final class MultiCallbackListener implements
        androidx.activity.result.b_2,
        m7.d_2.b_2, k9.h.a_2,
        com.wdullaer.materialdatetimepicker.time.d_2.b_2 {

    /**
     * Receiver of every callback; its runtime type decides which single method may be called.
     */
    public final Object target;

    public MultiCallbackListener(Object target) {
        this.target = target;
    }

    /**
     * Builds a g_2 from the view's t.n, t.o and the given value, then returns the negation of
     * callback.j1.B, choosing SECOND when Z0 is set, else MINUTE when a1 is set, else HOUR.
     */
    @Override
    public final boolean g(int val) {
        final RadialPickerLayout view = (RadialPickerLayout) target;
        com.wdullaer.materialdatetimepicker.time.g_2 newSelection = new com.wdullaer.materialdatetimepicker.time.g_2(view.t.n, view.t.o, val);
        com.wdullaer.materialdatetimepicker.time.f_2 callback = (com.wdullaer.materialdatetimepicker.time.f_2) view.q;

        return !callback.j1.B(newSelection, 2, callback.Z0 ? com.wdullaer.materialdatetimepicker.time.g_2.b_2.SECOND: (callback.a1 ? com.wdullaer.materialdatetimepicker.time.g_2.b_2.MINUTE: com.wdullaer.materialdatetimepicker.time.g_2.b_2.HOUR));
    }

    @Override
    public final void b(a0_2.a_2 listener) {
        o.a_2 holder = (o.a_2) target;
        listener.D(holder.n.a, holder.s);
    }

    /**
     * Activity-result handler for the location fragment: n of -1 binds the location service, n of
     * 0 shows the denied-settings snackbar, and any other value does nothing.
     */
    @Override
    public final void c(Object t) {
        final GPSTimeExerciseFragment fragment = (GPSTimeExerciseFragment) target;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) t;
        int num = GPSTimeExerciseFragment.ZERO;
        yf.g_2.f(fragment, "this$0");
        int n = result.n;
        if (n != -1) {
            if (n == 0) {
                // The fragment's view can be null once it is detached, so the snackbar is only
                // shown while a view exists.
                View view = fragment.S;
                if (view != null) {
                    SnackbarUtils.showSnackbar(fragment, view, R.string.msg_location_settings_user_denied);
                }
            }
        } else {
            fragment.bindLocationService();
        }
    }

    /**
     * Hands the exception held as target to p on the incoming result object.
     */
    @Override
    public final void e(Object result) {
        final DefaultDrmSessionManager.MissingSchemeDataException exception = (DefaultDrmSessionManager.MissingSchemeDataException)target;
        ((r7.a_2) result).p(exception);
    }
}
