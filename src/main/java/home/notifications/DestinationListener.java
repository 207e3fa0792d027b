/*
 * Keeps the home screen's menu radio buttons and tab strip in step with the navigation controller.
 * On each destination change it raises the activity's navigationPending flag, handles one of six
 * known destination ids, then lowers the flag. For a known id it resets the menu icons, gives that
 * entry its icon drawable, checks its radio button and, when syncTabs is set, selects a tab by
 * fixed index. The flag lets HomeRadioListener, fired by those checks, tell a navigation-driven
 * change from a user tap.
 */
package home.notifications;

import app.util.ViewUtils;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import kotlin.jvm.internal.Intrinsics;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.HomeActivity;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.tabs.TabLayout;


/** Highlights the menu entry of the new destination and, if asked, selects the matching tab. */
public final class DestinationListener implements NavController.OnDestinationChangedListener {

    /**
     * Activity whose menu buttons, tab layout and navigationPending flag this listener reads and
     * writes; it must already have its views inflated when a destination change arrives.
     */
    public final HomeActivity activity;

    /**
     * When false, only the menu entry is updated and the tab layout is left on its current tab.
     */
    public final boolean syncTabs;

    public DestinationListener(HomeActivity activity, boolean syncTabs) {
        this.activity = activity;
        this.syncTabs = syncTabs;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, android.os.Bundle arguments) {
        final HomeActivity homeActivity = activity;
        final boolean selectTab = syncTabs;
        int num = HomeActivity.INITIAL_TAB_INDEX;
        Intrinsics.checkNotNullParameter(homeActivity, "this$0");
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(destination, "destination");

        // Set before any setChecked call below, because checking a radio button fires the group's
        // change listener synchronously and HomeRadioListener passes this flag on to selectTab; an
        // early-exiting case would still reach the reset at the end because each case ends in
        // break.
        homeActivity.navigationPending = true;
        switch (destination.getId()) {
            case R.id.menuChallenge:
                // Each case resets all menu icons first and only then applies its own drawable, so
                // exactly the destination's entry ends up with its highlighted icon.
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuChallenge = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuChallenge);
                Intrinsics.checkNotNullExpressionValue(menuChallenge, "menuChallenge");
                ViewUtils.setDrawables(menuChallenge, 0, R.drawable.ic_menu_challenge, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuChallenge)).setChecked(true);
                if (selectTab) {
                    // Tab indices do not follow the case order: feed is 0, challenge 1, train 2,
                    // pro 3, alerts 4 and ranking 5, so reaching menuChallenge with syncTabs true
                    // selects the second tab.
                    TabLayout.Tab tab = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).getTabAt(1);
                    // getTabAt returns null when the index is outside the tabs currently in the
                    // layout, so a missing tab is skipped instead of crashing.
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
            case R.id.menuTrain:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuTrain = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuTrain);
                Intrinsics.checkNotNullExpressionValue(menuTrain, "menuTrain");
                ViewUtils.setDrawables(menuTrain, 0, R.drawable.ic_menu_train, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuTrain)).setChecked(true);
                if (selectTab) {
                    TabLayout.Tab tab2 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).getTabAt(2);
                    if (tab2 != null) {
                        tab2.select();
                    }
                }
                break;
            case R.id.menuPro:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuPro = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuPro);
                Intrinsics.checkNotNullExpressionValue(menuPro, "menuPro");
                ViewUtils.setDrawables(menuPro, 0, R.drawable.ic_menu_pro, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuPro)).setChecked(true);
                if (selectTab) {
                    TabLayout.Tab tab3 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).getTabAt(3);
                    if (tab3 != null) {
                        tab3.select();
                    }
                }
                break;
            case R.id.menuFeed:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuFeed = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuFeed);
                Intrinsics.checkNotNullExpressionValue(menuFeed, "menuFeed");
                ViewUtils.setDrawables(menuFeed, 0, R.drawable.ic_menu_feed, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuFeed)).setChecked(true);
                if (selectTab) {
                    TabLayout.Tab tab4 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).getTabAt(0);
                    if (tab4 != null) {
                        tab4.select();
                    }
                }
                break;
            case R.id.menuRanking:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuRanking = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuRanking);
                Intrinsics.checkNotNullExpressionValue(menuRanking, "menuRanking");
                ViewUtils.setDrawables(menuRanking, 0, R.drawable.ic_menu_ranking, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuRanking)).setChecked(true);
                if (selectTab) {
                    // Ranking maps to index 5 and alerts (below) to 4, the reverse of their case
                    // order.
                    TabLayout.Tab tab5 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).getTabAt(5);
                    if (tab5 != null) {
                        tab5.select();
                    }
                }
                break;
            case R.id.menuAlerts:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuAlerts = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuAlerts);
                Intrinsics.checkNotNullExpressionValue(menuAlerts, "menuAlerts");
                ViewUtils.setDrawables(menuAlerts, 0, R.drawable.ic_menu_alert, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuAlerts)).setChecked(true);
                if (selectTab) {
                    TabLayout.Tab tab6 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).getTabAt(4);
                    if (tab6 != null) {
                        tab6.select();
                    }
                }
                break;
            // Any other destination id changes no views; navigationPending is still raised and
            // lowered around it.
            default:
                break;
        }
        // Cleared once the views are updated, so later radio changes made directly by the user are
        // passed to selectTab with false.
        homeActivity.navigationPending = false;
    }
}
