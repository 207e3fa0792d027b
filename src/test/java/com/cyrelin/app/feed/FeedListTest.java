package com.cyrelin.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/** The Feed tab's list: the vote tab lists the open matches the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class FeedListTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        if (standIn != null) standIn.close();
        else GlobalContext.INSTANCE.stopKoin();
    }

    private View tab(boolean online, int radioButton) throws Exception {
        standIn = new ProStandIn(online);
        View feed = standIn.open(R.id.menuFeed).requireView();
        standIn.settle();
        feed.findViewById(radioButton).performClick();
        standIn.settle();
        standIn.settle();
        return feed;
    }

    private View voteTab(boolean online) throws Exception {
        return tab(online, R.id.voteRadioButton);
    }

    @Test
    public void voteTabListsTheOpenMatches() throws Exception {
        RecyclerView list = voteTab(true).findViewById(R.id.feedRecyclerView);
        List<String> texts = ProStandIn.texts(list);
        assertTrue(texts.toString(), texts.contains("Keepy-uppy duel"));
        assertFalse(texts.contains("Penalty shoot-out"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void resultsTabListsTheFinishedMatches() throws Exception {
        RecyclerView list = tab(true, R.id.resultRadioButton).findViewById(R.id.feedRecyclerView);
        List<String> texts = ProStandIn.texts(list);
        assertTrue(texts.toString(), texts.contains("Penalty shoot-out"));
        assertFalse(texts.contains("Keepy-uppy duel"));
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        View feed = voteTab(false);
        assertTrue(ProStandIn.texts(feed).contains(feed.getContext().getString(R.string.no_internet_title)));
    }
}
