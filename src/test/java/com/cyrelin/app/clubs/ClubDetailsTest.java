package com.cyrelin.app.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.coach.CoachScreens;
import com.cyrelin.app.pro.ProStandIn;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/** An age group of the club's training sessions opens its session library. */
@RunWith(RobolectricTestRunner.class)
public class ClubDetailsTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        if (standIn != null) standIn.close();
        else GlobalContext.INSTANCE.stopKoin();
    }

    private View openAgeGroup(boolean online) throws Exception {
        standIn = new ProStandIn(true);
        View home = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        ((RecyclerView) home.findViewById(R.id.clubRecyclerView)).getChildAt(1).findViewById(R.id.listItemParent).performClick();
        standIn.settle();
        if (!online) standIn.stopServer();
        RecyclerView ageGroups = standIn.current().requireView().findViewById(R.id.recyclerView);
        ageGroups.getChildAt(0).findViewById(R.id.sessionCardView).performClick();
        standIn.settle();
        standIn.settle();
        return standIn.current().requireView();
    }

    @Test
    public void ageGroupListsItsSessions() throws Exception {
        View screen = openAgeGroup(true);
        assertEquals("ClubDetailsFragment", standIn.current().getClass().getSimpleName());
        List<String> texts = ProStandIn.texts(screen);
        assertTrue(texts.toString(), texts.contains("Under 12"));
        assertTrue(texts.contains("Rondo 4v1"));
        assertTrue(texts.contains("Pressing triggers"));
        assertFalse(texts.contains("Our playing style"));

        // the topic filter: the tapped topic is marked and its sessions listed
        CoachScreens.pick(standIn.current(), R.id.filterTextView, "CoachOptionsSheet", 1); // Defending
        standIn.settle();
        texts = ProStandIn.texts(screen);
        assertTrue(texts.toString(), texts.contains("Pressing triggers") && !texts.contains("Rondo 4v1"));
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        View screen = openAgeGroup(false);
        assertTrue(ProStandIn.texts(screen).contains(screen.getContext().getString(R.string.no_internet_title)));
    }
}
