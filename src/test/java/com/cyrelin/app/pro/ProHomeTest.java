package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pro home shows what the stand-in holds; joining a featured session reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ProHomeTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void homeShowsFeaturedSessionsAndProgramRowsAndJoinToggles() throws Exception {
        standIn = new ProStandIn(true);
        com.cyrelin.app.billing.PlanPurchase.buy();   // program rows are paid content
        View root = standIn.open(R.id.menuPro).requireView();
        standIn.settle();

        List<String> texts = ProStandIn.texts(root);
        assertTrue(texts.toString(), texts.contains("Morning ball mastery"));
        assertTrue(texts.contains("Focus under pressure"));
        assertTrue(texts.contains("Match-day fuelling"));
        assertTrue(texts.contains("Program philosophy"));
        // a "train"-only session is not on the Pro home
        assertTrue(!texts.contains("Evening finishing"));

        RecyclerView sessions = root.findViewById(R.id.featuredSessionRecyclerView);
        View join = sessions.getChildAt(0).findViewById(R.id.joinTextView);
        assertEquals("Join", ((android.widget.TextView) join).getText().toString());
        join.performClick();
        standIn.settle();
        join = sessions.getChildAt(0).findViewById(R.id.joinTextView);
        assertEquals("Joined", ((android.widget.TextView) join).getText().toString());

        // the server kept it: a fresh load of the home still shows the session as joined
        standIn.open(R.id.menuPro);
        standIn.settle();
        RecyclerView reloaded = standIn.current().requireView().findViewById(R.id.featuredSessionRecyclerView);
        View joined = reloaded.getChildAt(0).findViewById(R.id.joinTextView);
        assertEquals("Joined", ((android.widget.TextView) joined).getText().toString());

        // un-join: the same tap leaves the session again
        joined.performClick();
        standIn.settle();
        assertEquals("Join", ((android.widget.TextView) reloaded.getChildAt(0).findViewById(R.id.joinTextView)).getText().toString());

        // program rows open a video's player, an audio's player or a text's details
        String[][] rows = {{"Focus under pressure", "ResourceVideoFragment"}, {"Sleep after night games", "AudioPlayerFragment"},
                {"Match-day fuelling", "ResourceDetailsFragment"}};
        for (String[] row : rows) {
            ProStandIn.row(standIn.current().requireView(), row[0]).performClick();
            standIn.settle();
            assertEquals(row[1], standIn.current().getClass().getSimpleName());
            assertTrue(ProStandIn.texts(standIn.current().requireView()).contains(row[0]));
            standIn.navController.popBackStack();
            standIn.settle();
        }
    }

    @Test
    public void noConnectionShowsTheNoInternetStateWithRetry() throws Exception {
        standIn = new ProStandIn(false);
        View root = standIn.open(R.id.menuPro).requireView();
        standIn.settle();

        List<String> texts = ProStandIn.texts(root);
        assertTrue(texts.toString(), texts.contains(root.getContext().getString(R.string.no_internet_title)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.errorButton).getVisibility());
    }
}
