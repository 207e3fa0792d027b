package com.cyrelin.app.train;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.train.functional.FunctionalFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Error paths: the functional mode's topics on a server error and with no connection. */
@RunWith(RobolectricTestRunner.class)
public class FunctionalTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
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
