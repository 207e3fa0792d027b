package home.notifications;

import app.util.ViewUtils;
import androidx.navigation.NavController;
import androidx.navigation.j_2;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.HomeActivity;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.tabs.TabLayout;


/** Highlights the menu entry of the new destination and, if asked, selects the matching tab. */
public final class DestinationListener implements NavController.b_2 {

    public final HomeActivity activity;

    public final boolean syncTabs;

    public DestinationListener(HomeActivity activity, boolean syncTabs) {
        this.activity = activity;
        this.syncTabs = syncTabs;
    }

    @Override
    public final void a(NavController controller, j_2 destination) {
        final HomeActivity homeActivity = activity;
        final boolean selectTab = syncTabs;
        int num = HomeActivity.INITIAL_TAB_INDEX;
        yf.g_2.f(homeActivity, "this$0");
        yf.g_2.f(controller, "controller");
        yf.g_2.f(destination, "destination");

        homeActivity.navigationPending = true;
        switch (destination.p) {
            case R.id.menuChallenge:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuChallenge = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuChallenge);
                yf.g_2.e(menuChallenge, "menuChallenge");
                ViewUtils.setDrawables(menuChallenge, 0, R.drawable.ic_menu_challenge, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuChallenge)).setChecked(true);
                if (selectTab) {
                    TabLayout.g_2 tab = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).h(1);
                    if (tab != null) {
                        tab.a();
                    }
                }
                break;
            case R.id.menuTrain:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuTrain = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuTrain);
                yf.g_2.e(menuTrain, "menuTrain");
                ViewUtils.setDrawables(menuTrain, 0, R.drawable.ic_menu_train, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuTrain)).setChecked(true);
                if (selectTab) {
                    TabLayout.g_2 tab2 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).h(2);
                    if (tab2 != null) {
                        tab2.a();
                    }
                }
                break;
            case R.id.menuPro:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuPro = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuPro);
                yf.g_2.e(menuPro, "menuPro");
                ViewUtils.setDrawables(menuPro, 0, R.drawable.ic_menu_pro, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuPro)).setChecked(true);
                if (selectTab) {
                    TabLayout.g_2 tab3 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).h(3);
                    if (tab3 != null) {
                        tab3.a();
                    }
                }
                break;
            case R.id.menuFeed:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuFeed = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuFeed);
                yf.g_2.e(menuFeed, "menuFeed");
                ViewUtils.setDrawables(menuFeed, 0, R.drawable.ic_menu_feed, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuFeed)).setChecked(true);
                if (selectTab) {
                    TabLayout.g_2 tab4 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).h(0);
                    if (tab4 != null) {
                        tab4.a();
                    }
                }
                break;
            case R.id.menuRanking:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuRanking = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuRanking);
                yf.g_2.e(menuRanking, "menuRanking");
                ViewUtils.setDrawables(menuRanking, 0, R.drawable.ic_menu_ranking, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuRanking)).setChecked(true);
                if (selectTab) {
                    TabLayout.g_2 tab5 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).h(5);
                    if (tab5 != null) {
                        tab5.a();
                    }
                }
                break;
            case R.id.menuAlerts:
                homeActivity.resetMenuIcons();
                MaterialRadioButton menuAlerts = (MaterialRadioButton) homeActivity.findViewCached(R.id.menuAlerts);
                yf.g_2.e(menuAlerts, "menuAlerts");
                ViewUtils.setDrawables(menuAlerts, 0, R.drawable.ic_menu_alert, 0, 0);
                ((MaterialRadioButton) homeActivity.findViewCached(R.id.menuAlerts)).setChecked(true);
                if (selectTab) {
                    TabLayout.g_2 tab6 = ((TabLayout) homeActivity.findViewCached(R.id.tabLayout)).h(4);
                    if (tab6 != null) {
                        tab6.a();
                    }
                }
                break;
            default:
                break;
        }
        homeActivity.navigationPending = false;
    }
}
