package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.train.TrainFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Train home shows the stand-in's modes, featured sessions (time tabs) and trainers. */
@RunWith(RobolectricTestRunner.class)
public class TrainHomeTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    @Test
    public void showsModesFeaturedSessionsAndTrainers() throws Exception {
        standIn.start();
        TrainFragment train = (TrainFragment) standIn.open(R.id.menuTrain);
        TrainStandIn.waitFor(() -> train.findCachedViewById(R.id.trainerGroup).getVisibility() == android.view.View.VISIBLE);

        assertEquals(4, train.trainModesAdapter.getItemCount());
        assertEquals("career", train.trainModesAdapter.getModes().get(0).getName());
        assertEquals(3, train.proFeaturedSessionAdapter.getItemCount());
        assertEquals("Morning ball mastery", train.proFeaturedSessionAdapter.getSessions().get(0).getSessionTitle());
        assertEquals(2, train.proTrainerAdapter.getItemCount());
        String screen = TrainStandIn.texts(train.requireView());
        assertTrue(screen, screen.contains("See all"));
        assertTrue(train.findCachedViewById(R.id.time1TextView).isSelected());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        standIn.startFailing();
        TrainFragment train = (TrainFragment) standIn.open(R.id.menuTrain);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(train.requireView()).contains("Something went wrong."));
    }

    @Test
    public void noConnectionShowsNoInternet() throws Exception {
        standIn.startOffline();
        TrainFragment train = (TrainFragment) standIn.open(R.id.menuTrain);
        String title = train.getString(R.string.no_internet_title);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(train.requireView()).contains(title));
    }
}
