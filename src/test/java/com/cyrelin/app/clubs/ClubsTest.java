package com.cyrelin.app.clubs;

import com.cyrelin.app.pro.ProStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.resource.club.ClubsFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pro home's club tiles open the club resources of their type, as the stand-in holds them. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private View openTile(int position) throws Exception {
        View home = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        RecyclerView tiles = home.findViewById(R.id.clubRecyclerView);
        tiles.getChildAt(position).findViewById(R.id.listItemParent).performClick();
        standIn.settle();
        assertTrue(standIn.current() instanceof ClubsFragment);
        return standIn.current().requireView();
    }

    @Test
    public void philosophyTileListsThePhilosophyResources() throws Exception {
        standIn = new ProStandIn(true);
        List<String> texts = ProStandIn.texts(openTile(0));
        assertTrue(texts.toString(), texts.contains("Our playing style"));
        assertTrue(texts.contains("Coaching values"));
        assertFalse(texts.contains("Season calendar"));
    }

    @Test
    public void resourcesTileOpensAnImageDocumentFullScreen() throws Exception {
        standIn = new ProStandIn(true);
        View screen = openTile(2);
        ProStandIn.row(screen, "Season calendar").findViewById(R.id.sessionCardView).performClick();
        standIn.settle();
        assertEquals("FullScreenImageFragment", standIn.current().getClass().getSimpleName());
        String image = standIn.current().requireArguments().getString("INTENT_EXTRA_IMAGE");
        assertEquals(image, 200, ProStandIn.status(image));   // the picture shown is served
    }

    @Test
    public void sessionsTileListsTheAgeGroups() throws Exception {
        standIn = new ProStandIn(true);
        List<String> texts = ProStandIn.texts(openTile(1));
        assertTrue(texts.toString(), texts.contains("Under 12"));
        assertTrue(texts.contains("Under 16"));
        assertFalse(texts.contains("Rondo 4v1"));
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        standIn = new ProStandIn(true);
        View home = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        standIn.stopServer();
        RecyclerView tiles = home.findViewById(R.id.clubRecyclerView);
        tiles.getChildAt(2).findViewById(R.id.listItemParent).performClick();
        standIn.settle();
        View root = standIn.current().requireView();
        assertTrue(ProStandIn.texts(root).contains(root.getContext().getString(R.string.no_internet_title)));
    }
}
