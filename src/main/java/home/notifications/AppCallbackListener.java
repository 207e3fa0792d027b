package home.notifications;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.HomeActivity;
import com.github.mikephil.charting.charts.LineChart;

import app.profile.ProfileTrainingHoursFragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

/** The app's cases of MultiCallbackListener: the in-app update answer of the home screen and the training-hours chart's fill. */
public final class AppCallbackListener implements OnSuccessListener<AppUpdateInfo>,
        com.github.mikephil.charting.formatter.IFillFormatter {

    public final Object target;

    public AppCallbackListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onSuccess(AppUpdateInfo appUpdateInfo) {
        final HomeActivity homeActivity = (HomeActivity) target;
        int num = HomeActivity.INITIAL_TAB_INDEX;
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {

            AppUpdateManager authManager = homeActivity.authManager;
            if (authManager != null) {
                authManager.startUpdateFlow(appUpdateInfo, homeActivity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE));
            }
        } else if (appUpdateInfo.installStatus() == 11) {
            homeActivity.showUpdateSnackbar();
        }
    }

    @Override
    public final float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider dataProvider) {
        final ProfileTrainingHoursFragment fragment = (ProfileTrainingHoursFragment)target;
        int num = ProfileTrainingHoursFragment.DEFAULT_POSITION;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        return ((LineChart) fragment.findCachedView(R.id.modeLineChart)).getAxisLeft().getAxisMinimum();
    }
}
