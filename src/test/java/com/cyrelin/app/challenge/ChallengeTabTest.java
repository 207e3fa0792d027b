package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.widget.ApiViewStateConstraintLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Challenge tab shows my row (the "create a match" card first) and the exercise / hashtag lists
 * of the stand-in; the first card of my row opens "create a challenge". Runs once ChallengeFragment is in the build
 * (it waits for the click dispatchers).
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTabTest extends HomeStandInFixture {

    private static NavController openChallengeTab(HomeActivity[] out) throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        out[0] = home;
        home.findViewById(R.id.menuChallenge).performClick();
        HomeStandIn.idleUntil(() -> false);
        return ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void challengeTabShowsMyRowAndTheExerciseAndHashtagLists() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        ChallengeSeed.post(standIn, "create-challange", token, "{\"type\":\"private\",\"opponent_user_id\":" + ChallengeSeed.rival(standIn)[0] + ",\"challenge_exercise_id\":3}", null, null);
        HomeActivity[] home = new HomeActivity[1];
        NavController nav = openChallengeTab(home);
        assertEquals(R.id.menuChallenge, nav.getCurrentDestination().getId());
        View root = shown(home[0]).requireView();
        ApiViewStateConstraintLayout exercises = root.findViewById(R.id.exerciseRecyclerView);
        HomeStandIn.idleUntil(() -> count(exercises.getRecyclerView()) == 3);

        assertEquals(3, count(exercises.getRecyclerView()));           // the stand-in's challenge exercises
        RecyclerView myRow = root.findViewById(R.id.myMatchRecyclerView);
        HomeStandIn.idleUntil(() -> count(myRow) == 2);
        assertEquals(2, count(myRow));                                  // the "create a match" card, then my match

        root.findViewById(R.id.hashTagButton).performClick();
        HomeStandIn.idleUntil(() -> count(exercises.getRecyclerView()) == 5);
        assertEquals(5, count(exercises.getRecyclerView()));           // the stand-in's hashtags

        myRow.measure(0, 0);
        myRow.layout(0, 0, 1000, 1000);
        myRow.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.profileImageView).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.createChallengeFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void withoutConnectionTheListShowsTheState() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        standIn.stop();
        standIn = null;
        HomeActivity[] home = new HomeActivity[1];
        openChallengeTab(home);
        View list = shown(home[0]).requireView().findViewById(R.id.exerciseRecyclerView);
        HomeStandIn.idleUntil(() -> list.findViewById(R.id.stateView).getVisibility() == View.VISIBLE);
        assertTrue(list.findViewById(R.id.stateView).getVisibility() == View.VISIBLE);
    }
}
