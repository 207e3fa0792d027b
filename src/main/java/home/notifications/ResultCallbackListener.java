/*
 * Completion handler for a task that yields a string token, tied to the home activity. A failed
 * task only logs its exception and returns. A successful one launches UpdateDeviceTokenCoroutine
 * in the home view model's scope when the token is non-null, then logs receipt.
 */
package home.notifications;

import app.util.DebugLog;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;

import app.signin.SignInViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.internal.Intrinsics;

import com.cyrelin.app.ui.home.HomeActivity;




public final class ResultCallbackListener implements OnCompleteListener<String> {

    public final Object target;

    public ResultCallbackListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onComplete(Task<String> task) {
        final HomeActivity homeActivity = (HomeActivity) target;
        int num = HomeActivity.INITIAL_TAB_INDEX;
        Intrinsics.checkNotNullParameter(homeActivity, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // Checked first because getResult on a failed task would throw instead of returning a
        // value.
        if (!task.isSuccessful()) {
            DebugLog.log(task.getException());
            return;
        }
        String str = task.getResult();
        // A null result skips the token update but still falls through to the log line below.
        if (str != null) {
            SignInViewModel viewModel = homeActivity.getHomeViewModel();
            // The coroutine is scoped to the view model, so it is cancelled with it rather than
            // with this callback.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateDeviceTokenCoroutine(viewModel, str, null));
        }
        DebugLog.log("Token received");
    }
}
