package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.train.TrainFragment;
import com.cyrelin.app.ui.home.train.functional.FunctionalFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the functional mode shows its topics (a tap expands its sections) and the player's rank. */
@RunWith(RobolectricTestRunner.class)
public class FunctionalTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    @Test
    public void showsTopicsExpandingToSections() throws Exception {
        standIn.start();
        TrainFragment train = (TrainFragment) standIn.open(R.id.menuTrain);
        RecyclerView modes = (RecyclerView) train.findCachedViewById(R.id.modesRecyclerView);
        TrainStandIn.waitFor(() -> modes.getChildCount() > 1);
        modes.getChildAt(1).findViewById(R.id.listItemParent).performClick();   // "functional"
        TrainStandIn.waitFor(() -> standIn.current() instanceof FunctionalFragment);
        FunctionalFragment functional = (FunctionalFragment) standIn.current();
        TrainStandIn.waitFor(() -> functional.functionalAdapter.getItemCount() == 2);
        RecyclerView list = functional.requireView().findViewById(R.id.functionalRecyclerView);
        TrainStandIn.waitFor(() -> list.getChildCount() == 2);
        String screen = TrainStandIn.texts(functional.requireView());
        assertTrue(screen, screen.contains("Strength") && screen.contains("Mobility") && screen.contains("N/A"));
        assertTrue(screen, !screen.contains("Core basics"));
        list.getChildAt(0).findViewById(R.id.listItemParent).performClick();
        TrainStandIn.waitFor(() -> TrainStandIn.texts(functional.requireView()).contains("Core basics"));
        assertTrue(TrainStandIn.texts(functional.requireView()).contains("Leg power"));
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        standIn.startFailing();
        FunctionalFragment functional = (FunctionalFragment) standIn.open(R.id.functionalFragment);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(functional.requireView()).contains("Something went wrong."));
    }

    @Test
    public void noConnectionShowsNoInternet() throws Exception {
        standIn.startOffline();
        FunctionalFragment functional = (FunctionalFragment) standIn.open(R.id.functionalFragment);
        String title = functional.getString(R.string.no_internet_title);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(functional.requireView()).contains(title));
    }
}
