package com.cyrelin.app.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Player;
import com.cyrelin.app.ui.common.model.Schedule;
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment;
import com.cyrelin.app.ui.home.resource.coach.game.GameFragment;
import com.cyrelin.app.ui.home.resource.coach.game.GameResultDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A game's result, then its players' performance, saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private CoachScreens screens;

    @After
    public void stop() throws InterruptedException {
        screens.stop();
    }

    private GameResultDialog openResult() throws Exception {
        PlayerTrackingFragment tracking = (PlayerTrackingFragment) screens.open(R.id.trackingFragment, null);
        RecyclerView list = tracking.requireView().findViewById(R.id.progressLayout).findViewById(R.id.recyclerView);
        CoachScreens.until(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick(); // Game: Riverside FC
        ShadowLooper.idleMainLooper();
        return (GameResultDialog) tracking.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameResultDialog).findFirst().get();
    }

    @Test
    public void savesTheResultAndThePlayersPerformance() throws Exception {
        screens = new CoachScreens(true);
        View form = openResult().requireView();
        ((TextView) form.findViewById(R.id.resultTextView)).setText("Win");
        ((EditText) form.findViewById(R.id.youEditText)).setText("3");
        ((EditText) form.findViewById(R.id.oppEditText)).setText("1");
        form.findViewById(R.id.okButton).performClick();
        CoachScreens.until(() -> screens.shown() instanceof GameFragment);
        GameFragment game = (GameFragment) screens.shown();
        assertTrue(CoachScreens.text(game.requireView(), R.id.scheduleTextView).toString().endsWith("Riverside FC 3 - 1 Win"));
        RecyclerView players = game.requireView().findViewById(R.id.progressLayout).findViewById(R.id.recyclerView);
        CoachScreens.until(() -> players.getAdapter().getItemCount() == 3);

        players.measure(0, 0);
        players.layout(0, 0, 1000, 2000);
        CoachScreens.pick(game, players.getChildAt(0).findViewById(R.id.performTextView), "Filter", 7);
        game.requireView().findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper();

        // read back from the stand-in
        Schedule schedule = game.getSchedule();
        CoachScreens.until(() -> !game.getViewModel().getSaveEvent().getValue().getClass().getSimpleName().equals("Loading"));
        game.getViewModel().loadPlayerInformation(schedule.getTeamEventRepeatId(), schedule.getTeamId(), true);
        CoachScreens.until(() -> {
            Player first = game.getGameAdapter().getItem(0);
            return game.getGameAdapter().getItemCount() == 3 && first != null && first.getInput() != null
                    && !first.getInput().isEmpty() && Integer.valueOf(7).equals(first.getInput().get(0).getPerformance());
        });
    }

    @Test
    public void aScoreThatIsNotANumberIsRefusedAndTheFormStays() throws Exception {
        screens = new CoachScreens(true);
        GameResultDialog dialog = openResult();
        View form = dialog.requireView();
        ((TextView) form.findViewById(R.id.resultTextView)).setText("Win");
        ((EditText) form.findViewById(R.id.youEditText)).setText("three");
        ((EditText) form.findViewById(R.id.oppEditText)).setText("1");
        form.findViewById(R.id.okButton).performClick();
        CoachScreens.until(() -> !(dialog.getViewModel().getDeleteEvent().getValue() instanceof app.network.ApiResult.Loading));
        assertEquals("The scores must be numbers.",
                ((app.network.ApiResult.ApiError) dialog.getViewModel().getDeleteEvent().getValue()).getApiErrorMessage());
        assertTrue(dialog.isAdded());
        View shown = dialog.requireDialog().getWindow().getDecorView();
        assertEquals("The scores must be numbers.", CoachScreens.text(shown, R.id.snackbar_text).toString());
    }

    @Test
    public void aPlayerListTheServerRefusesShowsItsMessage() throws Exception {
        screens = new CoachScreens(true);
        Bundle args = new Bundle(); // a game of another club's team (Northside U12)
        args.putParcelable("INTENT_EXTRA_SCHEDULE", new Schedule(null, null, null, 1, null, null, null, null, null, 21, null, null, null, null, null));
        GameFragment game = (GameFragment) screens.open(R.id.gameFragment, args);
        CoachScreens.until(() -> "The team does not exist.".equals(CoachScreens.text(game.requireView(), R.id.stateMessageTextView).toString()));
    }
}
