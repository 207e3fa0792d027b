package home.notifications;

import app.util.DebugLog;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import android.view.View;

import app.signin.SignInViewModel;
import app.signin.UpdateDeviceTokenCoroutine;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.ui.home.pro.program.session.type.GPSTimeExerciseFragment;

import app.util.CoroutineUtils;

import m7.a0_2;
import m7.o;

import app.util.SnackbarUtils;

public final class ResultCallbackListener implements xa.c_2, androidx.activity.result.b_2, m7.d_2.b_2 {

    public final Object target;

    public ResultCallbackListener(Object target) {
        this.target = target;
    }

    @Override
    public final void d(xa.g_2 task) {
        final HomeActivity homeActivity = (HomeActivity) target;
        int num = HomeActivity.INITIAL_TAB_INDEX;
        yf.g_2.f(homeActivity, "this$0");
        yf.g_2.f(task, "task");
        if (!task.n()) {
            DebugLog.log(task.i());
            return;
        }
        String str = (String) task.j();
        if (str != null) {
            SignInViewModel viewModel = homeActivity.getHomeViewModel();
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateDeviceTokenCoroutine(viewModel, str, null));
        }
        DebugLog.log("Token received");
    }

    @Override
    public final void b(a0_2.a_2 listener) {
        o.a_2 holder = (o.a_2) target;
        listener.R(holder.n.e == 3);
    }

    @Override
    public final void c(Object t) {
        final GPSTimeExerciseFragment fragment = (GPSTimeExerciseFragment) target;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) t;
        int num = GPSTimeExerciseFragment.ZERO;
        yf.g_2.f(fragment, "this$0");
        int n = result.n;
        if (n != -1) {
            if (n == 0) {
                View view = fragment.S;
                if (view != null) {
                    SnackbarUtils.showSnackbar(fragment, view, R.string.msg_location_settings_user_denied);
                }
            }
        } else {
            fragment.bindLocationService();
        }
    }
}
