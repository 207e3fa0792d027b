package com.cyrelin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.HomeActivity;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen of a signed-in player: tabs, the radio bar, the unread dot and the device token. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends HomeStandInFixture {

    private static HomeActivity launchHome() {
        return launchHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    private static HomeActivity launchHome(Intent intent) {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        return controller.setup().get();
    }

    private static NavController nav(HomeActivity home) {
        return ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
    }

    @Test
    public void signedInPlayerReachesHomeOnFeedTab() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        HomeActivity home = launchHome();

        assertEquals(R.id.menuFeed, nav(home).getCurrentDestination().getId());
        assertTrue(((MaterialRadioButton) home.findViewById(R.id.menuFeed)).isChecked());
    }

    @Test
    public void radioBarSwitchesToRankingAndBack() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        HomeActivity home = launchHome();

        home.findViewById(R.id.menuRanking).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.menuRanking, nav(home).getCurrentDestination().getId());
        assertTrue(((MaterialRadioButton) home.findViewById(R.id.menuRanking)).isChecked());
        assertEquals(5, ((TabLayout) home.findViewById(R.id.tabLayout)).getSelectedTabPosition());

        nav(home).popBackStack();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.menuFeed, nav(home).getCurrentDestination().getId());
        assertTrue(((MaterialRadioButton) home.findViewById(R.id.menuFeed)).isChecked());
    }

    @Test
    public void unreadAlertsShowTheDot() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        HomeActivity home = launchHome();
        View dot = home.findViewById(R.id.countDotView);

        HomeStandIn.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void deviceTokenIsSentAfterLogin() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        launchHome();
        String deviceToken = FirebaseMessaging.getInstance().getToken().getResult();

        HomeStandIn.idleUntil(() -> {
            try {
                return standIn.get("profile", token).contains("\"device_token\": \"" + deviceToken + "\"");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(standIn.get("profile", token).contains("\"device_token\": \"" + deviceToken + "\""));
    }

    @Test
    public void withoutConnectionHomeOpensWithoutDot() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        standIn.stop();
        HomeActivity home = launchHome();

        HomeStandIn.idleUntil(() -> home.getHomeViewModel().getNotificationCountResult().getValue() != null);
        assertEquals(R.id.menuFeed, nav(home).getCurrentDestination().getId());
        assertEquals(View.GONE, home.findViewById(R.id.countDotView).getVisibility());
    }

    @Test
    public void pushNotificationOpensTheAlertsTab() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("INTENT_EXTRA_IS_NOTIFICATION", true);
        HomeActivity home = launchHome(intent);

        assertEquals(R.id.menuAlerts, nav(home).getCurrentDestination().getId());
        assertTrue(((MaterialRadioButton) home.findViewById(R.id.menuAlerts)).isChecked());
    }
}
