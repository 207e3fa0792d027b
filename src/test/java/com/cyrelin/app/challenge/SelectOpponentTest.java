package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.ChallengeUser;
import com.cyrelin.app.ui.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking the opponent of a new challenge from the searchable user list. */
@RunWith(RobolectricTestRunner.class)
public class SelectOpponentTest extends HomeStandInFixture {

    private HomeActivity home;

    /** Home on the Challenge tab, the create screen (a stand-in while it is out of the build), then the user search. */
    private NavController openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        home = controller.setup().get();
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
        home.findViewById(R.id.menuChallenge).performClick();
        nav.navigate(R.id.createChallengeFragment);
        nav.navigate(R.id.action_createChallengeFragment_to_selectUserFragment);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return nav;
    }

    private Fragment shown() {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void searchesUsersAndHandsThePickedOneBack() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        NavController nav = openSearch();
        View root = shown().requireView();
        RecyclerView list = root.findViewById(R.id.progressLayout).findViewById(R.id.recyclerView);
        HomeStandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        assertTrue(list.getAdapter().getItemCount() >= 5);

        ((TextView) root.findViewById(R.id.searchEditText)).setText("okafor");
        HomeStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Nia Okafor", ((TextView) list.getChildAt(0).findViewById(R.id.playerNameTextView)).getText().toString());

        list.getChildAt(0).findViewById(R.id.listItemParent).performClick();
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.createChallengeFragment);
        assertEquals(R.id.createChallengeFragment, nav.getCurrentDestination().getId());
        ChallengeUser picked = nav.getCurrentBackStackEntry().getSavedStateHandle().get("INTENT_EXTRA_CHALLENGE_USER");
        assertEquals("Nia Okafor", picked.getName());
    }

    @Test
    public void withoutConnectionShowsNoInternet() throws Exception {
        standIn = HomeStandIn.none();
        openSearch();
        View root = shown().requireView();
        HomeStandIn.idleUntil(() -> root.findViewById(R.id.stateView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.stateView).getVisibility());
    }
}
