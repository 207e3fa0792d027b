package com.cyrelin.app.coach;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import app.network.ApiResult;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.CoachPlayer;
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coach's players, filtered by team and searched by name. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEvaluationTest {

    private CoachScreens screens;

    @After
    public void stop() throws InterruptedException {
        screens.stop();
    }

    @Test
    public void filtersPlayersByTeamAndName() throws Exception {
        screens = new CoachScreens(true, "coach@footy.test");
        Bundle args = new Bundle();
        PlayerEvaluationFragment players = (PlayerEvaluationFragment) screens.open(R.id.playerEvaluationFragment, args);
        CoachScreens.until(() -> players.getPlayerEvaluationAdapter().getItemCount() == 5); // all teams

        CoachScreens.pick(players, R.id.teamButton, "Filter", 1); // U16 Boys
        CoachScreens.until(() -> players.getPlayerEvaluationAdapter().getItemCount() == 2);
        assertEquals("U16 Boys >", CoachScreens.text(players.requireView(), R.id.teamButton).toString());

        ((EditText) players.requireView().findViewById(R.id.searchEditText)).setText("noah");
        CoachScreens.until(() -> players.getPlayerEvaluationAdapter().getItemCount() == 1);
        CoachPlayer noah = players.getPlayerEvaluationAdapter().getItem(0);
        assertEquals("Noah Kim", noah.getUsername());
        assertEquals("U16 Boys", noah.getTeamName());
    }

    @Test
    public void anotherClubsTeamIsRefused() throws Exception {
        screens = new CoachScreens(true); // a player: the stand-in's teams are those of the player's club only
        Bundle args = new Bundle();
        PlayerEvaluationFragment players = (PlayerEvaluationFragment) screens.open(R.id.playerEvaluationFragment, args);
        CoachScreens.until(() -> players.getPlayerEvaluationAdapter().getItemCount() == 5);
        players.getViewModel().setPlayerId(21); // a team of another club
        players.getViewModel().fetchPlayerInformation(true);
        CoachScreens.until(() -> players.getViewModel().getPlayerInfoLiveData().getValue() instanceof ApiResult.ApiError);
        assertEquals("The team does not exist.",
                ((ApiResult.ApiError) players.getViewModel().getPlayerInfoLiveData().getValue()).getApiErrorMessage());
        assertEquals(0, players.getPlayerEvaluationAdapter().getItemCount());
    }

    @Test
    public void withoutConnectionShowsNoInternet() throws Exception {
        screens = new CoachScreens(false);
        PlayerEvaluationFragment players = (PlayerEvaluationFragment) screens.open(R.id.playerEvaluationFragment, new Bundle());
        View root = players.requireView();
        CoachScreens.until(() -> root.findViewById(R.id.stateView).getVisibility() == View.VISIBLE);
        assertEquals("No internet connection", CoachScreens.text(root, R.id.stateTitleTextView).toString());
    }
}
