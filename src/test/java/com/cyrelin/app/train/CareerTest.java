package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.common.model.Career;
import com.cyrelin.app.ui.home.train.career.CareerFragment;
import com.cyrelin.app.ui.home.train.career.training.CareerTrainingFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The career shows its levels (titles, sessions, pro player, tournament) and the player's points. */
@RunWith(RobolectricTestRunner.class)
public class CareerTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    @Test
    public void showsLevelsAndPoints() throws Exception {
        standIn.start();
        CareerFragment career = standIn.openCareer();
        TrainStandIn.waitFor(() -> career.careerAdapter.getItemCount() == 9);
        Career first = career.careerAdapter.getItem(0);
        assertEquals("title", first.getEventType());
        assertEquals("Level 1: Foundations", first.getName());
        assertEquals("tournament", career.careerAdapter.getItem(4).getEventType());
        String screen = TrainStandIn.texts(career.requireView());
        assertTrue(screen, screen.contains("Ball control") && screen.contains("Foundations cup"));
        assertEquals("0", TrainStandIn.texts(career.requireView().findViewById(R.id.pointsCountTextView)).trim());
    }

    @Test
    public void sessionOpensItsTrainingSections() throws Exception {
        standIn.start();
        CareerFragment career = standIn.openCareer();
        RecyclerView list = career.requireView().findViewById(R.id.careerRecyclerView);
        TrainStandIn.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.listItemParent).performClick();   // unpaid: the plans screen
        PlanPurchase.assertPlansOpened(standIn.host.requireActivity());
        PlanPurchase.buy();
        list.getChildAt(1).findViewById(R.id.listItemParent).performClick();   // "Session 1"
        TrainStandIn.waitFor(() -> standIn.current() instanceof CareerTrainingFragment);
        CareerTrainingFragment training = (CareerTrainingFragment) standIn.current();
        TrainStandIn.waitFor(() -> training.careerTrainingAdapter.getItemCount() == 2);
        String screen = TrainStandIn.texts(training.requireView());
        assertTrue(screen, screen.contains("Session 1") && screen.contains("Warm up") && screen.contains("First touch"));
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        standIn.startFailing();
        CareerFragment career = (CareerFragment) standIn.open(R.id.careerFragment);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(career.requireView()).contains("Something went wrong."));
    }

    @Test
    public void noConnectionShowsNoInternet() throws Exception {
        standIn.startOffline();
        CareerFragment career = (CareerFragment) standIn.open(R.id.careerFragment);
        String title = career.getString(R.string.no_internet_title);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(career.requireView()).contains(title));
    }
}
