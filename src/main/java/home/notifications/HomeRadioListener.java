/*
 * Forwards each menu radio selection to the activity's selectTab together with navigationPending
 * and the negation of restoredFromState. restoredFromState is cleared right after, so only the
 * first change following a restore sees it as true.
 */
package home.notifications;

import android.widget.RadioGroup;

import com.cyrelin.app.ui.home.HomeActivity;

public final class HomeRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final HomeActivity activity;

    public HomeRadioListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup rg, int checkedId) {
        final HomeActivity homeActivity = activity;
        int num = HomeActivity.INITIAL_TAB_INDEX;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeActivity, "this$0");
        homeActivity.selectTab(checkedId, homeActivity.navigationPending, homeActivity.restoredFromState ^ true);
        homeActivity.restoredFromState = false;
    }
}
