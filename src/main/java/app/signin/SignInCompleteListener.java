package app.signin;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInCompleteListener implements OnCompleteListener<String> {

    public final SignInViewModel viewModel;

    public final String email;

    public final String password;

    public SignInCompleteListener(SignInViewModel signInViewModel, String str, String str2) {
        viewModel = signInViewModel;
        email = str;
        password = str2;
    }

    @Override
    public final void onComplete(Task<String> task) {
        SignInViewModel signInViewModel = this.viewModel;
        String str = this.email;
        String str2 = this.password;
        Intrinsics.checkNotNullParameter(signInViewModel, "this$0");
        Intrinsics.checkNotNullParameter(str, "$email");
        Intrinsics.checkNotNullParameter(str2, "$password");
        Intrinsics.checkNotNullParameter(task, "task");
        signInViewModel.execute(str, str2, task);
    }
}
