package app.signin;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;

import app.util.CoroutineUtils;

import runtime.Intrinsics;

import tasks.OnCompleteListener;
import tasks.Task;

public final class SignInCompleteListener implements OnCompleteListener {

    public final SignInViewModel viewModel;

    public final String email;

    public final String password;

    public SignInCompleteListener(SignInViewModel signInViewModel, String str, String str2) {
        viewModel = signInViewModel;
        email = str;
        password = str2;
    }

    @Override
    public final void onComplete(Task task) {
        SignInViewModel signInViewModel = this.viewModel;
        String str = this.email;
        String str2 = this.password;
        Intrinsics.checkNotNullParameter(signInViewModel, "this$0");
        Intrinsics.checkNotNullParameter(str, "$email");
        Intrinsics.checkNotNullParameter(str2, "$password");
        Intrinsics.checkNotNullParameter(task, "task");
        BuildersKt.launch(ViewModelKt.getViewModelScope(signInViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SignInViewModel$execute$2$1(signInViewModel, str, str2, task, null));
    }
}
