package com.cyrelin.app.train;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.train.TrainFragment;
import com.cyrelin.app.ui.home.train.learn.LearnFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The learn mode shows its programs (a tap expands its sessions), the player's rank and progress. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    @Test
    public void programsExpandToSessionsWithRankAndProgress() throws Exception {
        standIn.start();
        TrainFragment train = (TrainFragment) standIn.open(R.id.menuTrain);
        RecyclerView modes = (RecyclerView) train.findCachedViewById(R.id.modesRecyclerView);
        TrainStandIn.waitFor(() -> modes.getChildCount() > 3);
        modes.getChildAt(3).findViewById(R.id.listItemParent).performClick();   // "learn"
        TrainStandIn.waitFor(() -> standIn.current() instanceof LearnFragment);
        LearnFragment learn = (LearnFragment) standIn.current();
        RecyclerView list = learn.requireView().findViewById(R.id.learnRecyclerView);
        TrainStandIn.waitFor(() -> list.getChildCount() == 2);
        String screen = TrainStandIn.texts(learn.requireView());
        assertTrue(screen, screen.contains("Ball mastery") && screen.contains("Finishing"));
        assertTrue(screen, screen.contains("N/A") && screen.contains("0/3") && !screen.contains("The drag back"));
        list.getChildAt(0).findViewById(R.id.listItemParent).performClick();
        TrainStandIn.waitFor(() -> TrainStandIn.texts(learn.requireView()).contains("The drag back"));
        assertTrue(TrainStandIn.texts(learn.requireView()).contains("The step over"));
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        standIn.startFailing();
        LearnFragment learn = (LearnFragment) standIn.open(R.id.learnFragment);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(learn.requireView()).contains("Something went wrong."));
    }

    @Test
    public void noConnectionShowsNoInternet() throws Exception {
        standIn.startOffline();
        LearnFragment learn = (LearnFragment) standIn.open(R.id.learnFragment);
        String title = learn.getString(R.string.no_internet_title);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(learn.requireView()).contains(title));
    }
}
