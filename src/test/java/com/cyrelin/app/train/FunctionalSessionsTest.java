package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.common.model.Section;
import com.cyrelin.app.ui.home.train.TrainFragment;
import com.cyrelin.app.ui.home.train.functional.FunctionalFragment;
import com.cyrelin.app.ui.home.train.functional.training.ZalneBexFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The functional mode shows its topics and the player's rank; a topic expands to its sections, and a section's tap opens its training sessions. */
@RunWith(RobolectricTestRunner.class)
public class FunctionalSessionsTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    @Test
    public void sectionTapShowsItsSessions() throws Exception {
        standIn.start();
        PlanPurchase.buy();
        TrainFragment train = (TrainFragment) standIn.open(R.id.menuTrain);
        RecyclerView modes = (RecyclerView) train.findCachedViewById(R.id.modesRecyclerView);
        TrainStandIn.waitFor(() -> modes.getChildCount() > 1);
        modes.getChildAt(1).findViewById(R.id.listItemParent).performClick();   // "functional"
        TrainStandIn.waitFor(() -> standIn.current() instanceof FunctionalFragment);
        FunctionalFragment functional = (FunctionalFragment) standIn.current();
        RecyclerView topics = functional.requireView().findViewById(R.id.functionalRecyclerView);
        TrainStandIn.waitFor(() -> topics.getChildCount() == 2);
        String topicsShown = TrainStandIn.texts(functional.requireView());
        assertTrue(topicsShown, topicsShown.contains("Strength") && topicsShown.contains("Mobility") && topicsShown.contains("N/A"));
        assertTrue(topicsShown, !topicsShown.contains("Core basics"));
        topics.getChildAt(0).findViewById(R.id.listItemParent).performClick();   // "Strength" expands
        TrainStandIn.waitFor(() -> TrainStandIn.texts(functional.requireView()).contains("Core basics"));
        assertTrue(TrainStandIn.texts(functional.requireView()).contains("Leg power"));
        RecyclerView sections = topics.getChildAt(0).findViewById(R.id.childRecyclerView);
        sections.getChildAt(0).findViewById(R.id.listItemParent).performClick();   // "Core basics"
        TrainStandIn.waitFor(() -> standIn.current() instanceof ZalneBexFragment);
        ZalneBexFragment sessions = (ZalneBexFragment) standIn.current();
        TrainStandIn.waitFor(() -> sessions.zalneBexAdapter.getItemCount() == 2);
        RecyclerView list = sessions.requireView().findViewById(R.id.trainRecyclerView);
        TrainStandIn.waitFor(() -> list.getChildCount() == 2);
        String screen = TrainStandIn.texts(sessions.requireView());
        assertTrue(screen, screen.contains("Core basics") && screen.contains("Session 1") && screen.contains("Session 2"));
        assertTrue(screen, screen.contains("Core 1") && screen.contains("Core 2"));
    }

    @Test
    public void unknownSectionShowsTheServersMessage() throws Exception {
        standIn.start();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_SECTION", new Section(999, 0, 1, "Gone", 1, null, null, "", "", null, "", null, 0));
        ZalneBexFragment sessions = (ZalneBexFragment) standIn.open(R.id.zalneBexFragment, args);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(sessions.requireView()).contains("Nothing found for info_id 999."));
        assertEquals(0, sessions.zalneBexAdapter.getItemCount());
    }

    @Test
    public void noConnectionShowsNoInternet() throws Exception {
        standIn.startOffline();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_SECTION", new Section(301, 0, 1, "Core basics", 1, null, null, "", "", null, "", null, 0));
        ZalneBexFragment sessions = (ZalneBexFragment) standIn.open(R.id.zalneBexFragment, args);
        String title = sessions.getString(R.string.no_internet_title);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(sessions.requireView()).contains(title));
    }
}
