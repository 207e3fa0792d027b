package com.cyrelin.app.goals;

import com.cyrelin.app.pro.ProStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coach's player picker, reached from the Pro tab's IDP tile and an IDP's plan or review, lists the club's players and opens the picked one's. */
@RunWith(RobolectricTestRunner.class)
public class IdpPlayerTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    /** As the coach: the Pro tab's IDP tile, then the first IDP's plan or review tile opens the player picker. */
    private View openPicker(boolean online, boolean plan) throws Exception {
        standIn = new ProStandIn(true, "coach@footy.test");
        com.cyrelin.app.billing.PlanPurchase.buy();   // the IDP tile is paid content
        View home = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        ((RecyclerView) home.findViewById(R.id.goalSettingRecyclerView)).getChildAt(0).performClick(); // the IDP tile
        standIn.settle();
        if (!online) standIn.stopServer();
        RecyclerView goals = standIn.current().requireView().findViewById(R.id.goalRecyclerView);
        goals.findViewHolderForAdapterPosition(0).itemView.findViewById(plan ? R.id.planLayout : R.id.reportLayout).performClick();
        View root = standIn.current().requireView();
        standIn.settle();
        return root;
    }

    @Test
    public void listsTheClubsPlayersAndSearchesThem() throws Exception {
        View root = openPicker(true, false);

        List<String> texts = ProStandIn.texts(root);
        assertTrue(texts.toString(), texts.contains("Mia Lopez"));
        assertTrue(texts.contains("Zoe Chen"));
        assertEquals(2, ((List<?>) root.findViewById(R.id.teamButton).getTag()).size());

        ((EditText) root.findViewById(R.id.searchEditText)).setText("zoe");
        standIn.settle();
        texts = ProStandIn.texts(root);
        assertTrue(texts.contains("Zoe Chen"));
        assertFalse(texts.contains("Mia Lopez"));

        // the picked player's fall review of that IDP
        ProStandIn.row(root, "Zoe Chen").findViewById(R.id.goButton).performClick();
        standIn.settle();
        View review = standIn.current().requireView();
        assertEquals("FallReviewFragment", standIn.current().getClass().getSimpleName());
        assertTrue(ProStandIn.texts(review).toString(), ProStandIn.texts(review).contains("Fall review 2025"));
        assertEquals(2, ((RecyclerView) review.findViewById(R.id.section1RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void thePlanTileOpensThePickedPlayersPlanAndSavesIt() throws Exception {
        View root = openPicker(true, true);
        ProStandIn.row(root, "Mia Lopez").findViewById(R.id.goButton).performClick();
        standIn.settle();
        View plan = standIn.current().requireView();
        assertEquals("NordeRelFragment", standIn.current().getClass().getSimpleName());
        assertTrue(ProStandIn.texts(plan).toString(), ProStandIn.texts(plan).contains("What are your strengths as a player?"));

        RecyclerView section1 = plan.findViewById(R.id.section1RecyclerView);
        ((EditText) section1.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.answerEditText)).setText("Heading");
        plan.findViewById(R.id.submitButton).performClick();
        standIn.settle();
        assertEquals("Pre-season plan saved successfully.",
                ((android.widget.TextView) standIn.activity.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        View root = openPicker(false, false);

        List<String> texts = ProStandIn.texts(root);
        assertTrue(texts.toString(), texts.contains(root.getContext().getString(R.string.no_internet_title)));
    }
}
