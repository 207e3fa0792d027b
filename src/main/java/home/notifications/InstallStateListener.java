package home.notifications;

import com.cyrelin.app.ui.home.HomeActivity;
import com.google.android.play.core.install.InstallState;

import gc.a_2;

public final class InstallStateListener implements a_2 {
    public final HomeActivity activity;

    public InstallStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(final Object t) {
        final HomeActivity homeActivity = activity;
        InstallState installState = (InstallState) t;
        int num = HomeActivity.INITIAL_TAB_INDEX;
        yf.g_2.f(homeActivity, "this$0");
        yf.g_2.f(installState, "installState");
        if (installState.c() == 11) {
            homeActivity.showUpdateSnackbar();
        }
    }
}
