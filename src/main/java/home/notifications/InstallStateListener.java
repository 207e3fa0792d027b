/*
 * Listens for in-app update install state changes from Play Core and shows the activity's update
 * snackbar only when the reported install status equals 11.
 */
package home.notifications;

import com.cyrelin.app.ui.home.HomeActivity;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public InstallStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(final InstallState installState) {
        final HomeActivity homeActivity = activity;
        int num = HomeActivity.INITIAL_TAB_INDEX;
        // Every status other than 11 is ignored, so no snackbar appears for intermediate states.
        if (installState.installStatus() == 11) {
            homeActivity.showUpdateSnackbar();
        }
    }
}
