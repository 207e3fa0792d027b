package com.cyrelin.app.resources;

import static org.junit.Assert.assertEquals;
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

/** The Pro home's second analysis tile lists the team resources, newest first. */
@RunWith(RobolectricTestRunner.class)
public class TeamResourcesTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        if (standIn != null) standIn.close();
        else GlobalContext.INSTANCE.stopKoin();
    }

    private View openTile(boolean online) throws Exception {
        standIn = new ProStandIn(true);
        com.cyrelin.app.billing.PlanPurchase.buy();   // the analysis tiles are paid content
        View home = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        if (!online) standIn.stopServer();
        RecyclerView tiles = home.findViewById(R.id.analysisRecyclerView);
        tiles.getChildAt(1).performClick();
        standIn.settle();
        standIn.settle();
        return standIn.current().requireView();
    }

    @Test
    public void teamResourcesTileListsTheResources() throws Exception {
        List<String> texts = ProStandIn.texts(openTile(true));
        assertEquals("ZaldaNixFragment", standIn.current().getClass().getSimpleName());
        int newest = texts.indexOf("Pressing triggers"), older = texts.indexOf("Playing out from the back");
        assertTrue(texts.toString(), newest >= 0 && older > newest);
        assertTrue(texts.contains("Coach's corner routine"));

        com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixFragment screen = (com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixFragment) standIn.current();
        // the format filter keeps that format's resources ("Playbook")
        CoachScreens.pick(screen, R.id.formatTextView, "CoachOptionsSheet", 2);
        standIn.settle();
        texts = ProStandIn.texts(screen.requireView());
        assertTrue(texts.toString(), texts.contains("Coach's corner routine") && !texts.contains("Pressing triggers"));
        // the type filter's sheet opens, and the tapped option is the one submitted
        CoachScreens.pick(screen, R.id.typeTextView, "CoachOptionsSheet", 2);
        assertEquals("Document", screen.getViewModel().getFilterCategory());
        // the filtered first page replaces the list
        standIn.settle();
        texts = ProStandIn.texts(screen.requireView());
        assertTrue(texts.toString(), texts.contains("Coach's corner routine") && !texts.contains("Pressing triggers"));
    }

    /** As the first commit's handler does, a failed first page ends in the empty list's state. */
    @Test
    public void noConnectionEndsInTheEmptyState() throws Exception {
        View screen = openTile(false);
        List<String> texts = ProStandIn.texts(screen);
        assertTrue(texts.toString(), texts.contains(screen.getContext().getString(R.string.no_record_found)));
    }
}
