package com.cyrelin.app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.coach.CoachScreens;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.pro.ProStandIn;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/** The Pro home's first analysis tile lists the video analyses, newest first. */
@RunWith(RobolectricTestRunner.class)
public class VideoAnalysisListTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        if (standIn != null) standIn.close();
        else GlobalContext.INSTANCE.stopKoin();
    }

    private View openTile(boolean online, int position) throws Exception {
        standIn = new ProStandIn(true);
        View home = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        RecyclerView tiles = home.findViewById(R.id.analysisRecyclerView);
        tiles.getChildAt(position).performClick();   // unpaid: the plans screen
        PlanPurchase.assertPlansOpened(standIn.activity);
        PlanPurchase.buy();
        if (!online) standIn.stopServer();
        tiles.getChildAt(position).performClick();
        standIn.settle();
        standIn.settle();
        return standIn.current().requireView();
    }

    @Test
    public void analysisTileListsTheAnalyses() throws Exception {
        List<String> texts = ProStandIn.texts(openTile(true, 0));
        assertEquals("VideoAnalysisFragment", standIn.current().getClass().getSimpleName());
        int newest = texts.indexOf("Counter-press after losing the ball"), older = texts.indexOf("Third-man runs");
        assertTrue(texts.toString(), newest >= 0 && older > newest);
        assertTrue(texts.contains("Defending the far post"));

        // a filter's first page replaces the list; an empty one leaves no row
        com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisFragment screen = (com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisFragment) standIn.current();
        CoachScreens.pick(screen, R.id.typeTextView, "CoachOptionsSheet", 1); // Technical
        standIn.settle();
        texts = ProStandIn.texts(screen.requireView());
        assertTrue(texts.toString(), texts.contains("Defending the far post") && !texts.contains("Third-man runs"));
        assertEquals(1, screen.videoAnalysisAdapter.getItemCount());
        screen.requireView().findViewById(R.id.topicTextView).performClick();
        standIn.settle();
        View sheet = screen.getChildFragmentManager().findFragmentByTag("FilterDialogFragment").requireView();
        ((android.widget.CheckBox) ProStandIn.find(sheet, "Pressing")).setChecked(true);
        sheet.findViewById(R.id.applyButton).performClick();
        standIn.settle();
        assertEquals(0, screen.videoAnalysisAdapter.getItemCount());
        assertTrue(ProStandIn.texts(screen.requireView()).contains(screen.getString(R.string.no_record_found)));
    }

    /** As the first commit's handler does, a failed first page ends in the empty list's state. */
    @Test
    public void noConnectionEndsInTheEmptyState() throws Exception {
        View screen = openTile(false, 0);
        List<String> texts = ProStandIn.texts(screen);
        assertTrue(texts.toString(), texts.contains(screen.getContext().getString(R.string.no_record_found)));
    }
}
