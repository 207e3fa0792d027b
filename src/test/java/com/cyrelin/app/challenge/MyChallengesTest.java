package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.home.HomeActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My challenges, pending and past, from the Challenge tab's "view all"; the challenger deletes a past one. */
@RunWith(RobolectricTestRunner.class)
public class MyChallengesTest extends HomeStandInFixture {

    @Test
    public void pendingAndPastAreListedAndThePastOneIsDeleted() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        String[] rival = ChallengeSeed.rival(standIn);
        // past: my private match, taken on by the rival; pending: the rival's challenge to me
        ChallengeSeed.post(standIn, "create-challange", token, "{\"type\":\"private\",\"opponent_user_id\":" + rival[0] + ",\"challenge_exercise_id\":3}", null, null);
        String past = ChallengeSeed.first("\"challenge_id\": (\\d+)", standIn.get("get-dashboard-challanges", token));
        ChallengeSeed.post(standIn, "accept-challange", rival[1], "{\"challenge_id\":" + past + ",\"is_opponent_accept\":1}", null, null);

        HomeActivity home = ChallengeSeed.challengeTab();
        NavController nav = ChallengeSeed.nav(home);
        home.findViewById(R.id.mayMatchesViewAllTextView).performClick();   // only the past one: listed, not "No records found"
        HomeStandIn.idleUntil(() -> false);
        View onlyPast = ChallengeSeed.shown(home).requireView();
        HomeStandIn.idleUntil(() -> ChallengeSeed.count(onlyPast.findViewById(R.id.pastMatchesRecyclerView)) == 1);
        assertTrue(onlyPast.findViewById(R.id.stateView).getVisibility() != View.VISIBLE);
        assertEquals("Rival", ((TextView) ChallengeSeed.row(onlyPast.findViewById(R.id.pastMatchesRecyclerView), 0)
                .findViewById(R.id.playerNameTextView)).getText().toString());
        nav.popBackStack();
        HomeStandIn.idleUntil(() -> false);
        ChallengeSeed.post(standIn, "create-challange", rival[1], "{\"type\":\"private\",\"opponent_user_id\":" + ChallengeSeed.me() + ",\"challenge_exercise_id\":3}", null, null);

        ChallengeSeed.shown(home).requireView().findViewById(R.id.mayMatchesViewAllTextView).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.myChallengesFragment, nav.getCurrentDestination().getId());
        View screen = ChallengeSeed.shown(home).requireView();
        RecyclerView pending = screen.findViewById(R.id.newMatchesRecyclerView);
        RecyclerView pastList = screen.findViewById(R.id.pastMatchesRecyclerView);
        HomeStandIn.idleUntil(() -> ChallengeSeed.count(pending) == 1 && ChallengeSeed.count(pastList) == 1);
        assertEquals(1, ChallengeSeed.count(pending));
        assertEquals(1, ChallengeSeed.count(pastList));
        String today = "Date: " + new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, ((TextView) ChallengeSeed.row(pending, 0).findViewById(R.id.dateTextView)).getText().toString());
        assertEquals(today, ((TextView) ChallengeSeed.row(pastList, 0).findViewById(R.id.dateTextView)).getText().toString());

        ChallengeSeed.row(pastList, 0).findViewById(R.id.moreImageView).performClick();
        HomeStandIn.idleUntil(() -> false);
        DialogFragment sheet = (DialogFragment) ChallengeSeed.shown(home).getChildFragmentManager().findFragmentByTag("Filter");
        sheet.requireDialog().findViewById(R.id.deleteButton).performClick();
        HomeStandIn.idleUntil(() -> ChallengeSeed.count(pastList) == 0);
        assertEquals(0, ChallengeSeed.count(pastList));
        assertFalse(standIn.get("get-challanges", token).contains("\"challenge_id\": " + past + ","));

        ChallengeSeed.row(pending, 0).findViewById(R.id.listItemParent).performClick();   // the challenge sent to me: accept or reject
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.createChallengeFragment);
        assertEquals(R.id.createChallengeFragment, nav.getCurrentDestination().getId());
        View create = ChallengeSeed.shown(home).requireView();
        HomeStandIn.idleUntil(() -> create.findViewById(R.id.rejectMatchButton).getVisibility() == View.VISIBLE);
        assertTrue(create.findViewById(R.id.acceptMatchButton).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutConnectionTheScreenShowsTheState() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        HomeActivity home = ChallengeSeed.challengeTab();
        standIn.stop();
        standIn = null;
        home.findViewById(R.id.mayMatchesViewAllTextView).performClick();
        HomeStandIn.idleUntil(() -> false);
        View state = ChallengeSeed.shown(home).requireView().findViewById(R.id.stateView);
        HomeStandIn.idleUntil(() -> state.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, state.getVisibility());
    }
}
