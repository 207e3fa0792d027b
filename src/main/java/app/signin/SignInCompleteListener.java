package app.signin;

import coroutines.BuildersKt;

import extensions.CoroutineUtils;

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
        BuildersKt.s(CoroutineUtils.viewModelScope(signInViewModel), null, new SignInViewModel$execute$2$1(signInViewModel, str, str2, task, null), 3);
    }
}
