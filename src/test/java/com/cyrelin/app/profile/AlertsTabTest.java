package com.cyrelin.app.profile;

import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import com.cyrelin.app.R;
import com.cyrelin.app.challenge.ChallengeSeed;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.widget.ApiViewStateConstraintLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Alerts tab of a signed-in player: the list from the stand-in and answering a support request. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTabTest extends HomeStandInFixture {

    private HomeActivity home;

    /** Home, then the Alerts radio button, as the player reaches the tab. */
    private RecyclerView openAlerts() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        home = controller.setup().get();
        home.findViewById(R.id.menuAlerts).performClick();
        HomeStandIn.idleUntil(() -> false);
        ApiViewStateConstraintLayout layout = home.findViewById(R.id.progressLayout);
        return layout.getRecyclerView();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void alertsTabListsThePlayersAlertsNewestFirst() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        RecyclerView list = openAlerts();
        HomeStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 3);

        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shows(list.getChildAt(0), "Nia Okafor wants to support you."));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.confirmButton).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.confirmButton).getVisibility());

        NavController nav = Navigation.findNavController(list);
        list.getChildAt(0).findViewById(R.id.userImageView).performClick();   // the sender's avatar: their profile
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.profileFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void aPrivateChallengeSentToMeIsAnAlertThatOpensItsPreview() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        String[] rival = ChallengeSeed.rival(standIn);
        ChallengeSeed.post(standIn, "create-challange", rival[1], "{\"type\":\"private\",\"opponent_user_id\":" + ChallengeSeed.me() + ",\"challenge_exercise_id\":3}", null, null);
        RecyclerView list = openAlerts();
        HomeStandIn.idleUntil(() -> list.getChildCount() == 4);

        assertTrue(shows(list.getChildAt(0), "Rival challenged you."));
        NavController nav = Navigation.findNavController(list);
        list.getChildAt(0).findViewById(R.id.listItemParent).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.matchPreviewFragment, nav.getCurrentDestination().getId());
        assertEquals("Cone dribble", nav.getCurrentBackStackEntry().getArguments().getString("INTENT_EXTRA_CHALLENGE_EXERCISE"));

        // back on the list, Remove rejects the challenge: its alert keeps no buttons
        nav.popBackStack();
        HomeStandIn.idleUntil(() -> false);
        RecyclerView again = ((ApiViewStateConstraintLayout) home.findViewById(R.id.progressLayout)).getRecyclerView();
        again.getChildAt(0).findViewById(R.id.removeButton).performClick();
        HomeStandIn.idleUntil(() -> again.getChildAt(0).findViewById(R.id.removeButton).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.confirmButton).getVisibility());
    }

    @Test
    public void confirmingASupportRequestMakesTheSenderASupporter() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        RecyclerView list = openAlerts();
        HomeStandIn.idleUntil(() -> list.getChildCount() == 3);

        list.getChildAt(0).findViewById(R.id.confirmButton).performClick();
        HomeStandIn.idleUntil(() -> standIn.getQuietly("profile", token).contains("\"total_supporters\": 2"));

        assertTrue(standIn.get("profile", token).contains("\"total_supporters\": 2"));
        HomeStandIn.idleUntil(() -> list.getChildCount() == 3
                && list.getChildAt(0).findViewById(R.id.confirmButton).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.confirmButton).getVisibility());
    }

    @Test
    public void withoutConnectionTheTabSaysSo() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        standIn.stop();
        RecyclerView list = openAlerts();
        ViewGroup layout = (ViewGroup) list.getRootView();
        HomeStandIn.idleUntil(() -> shows(layout, "No internet connection"));

        assertTrue(shows(layout, "No internet connection"));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
