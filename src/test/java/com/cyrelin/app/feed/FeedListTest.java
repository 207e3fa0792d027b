package com.cyrelin.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.widget.VideoPlayerRecyclerView;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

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

        // the first card's two videos play in the list
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((VideoPlayerRecyclerView) list).getPlayer1Player().isPlaying());
    }

    @Test
    public void resultsTabListsTheFinishedMatches() throws Exception {
        RecyclerView list = tab(true, R.id.resultRadioButton).findViewById(R.id.feedRecyclerView);
        List<String> texts = ProStandIn.texts(list);
        assertTrue(texts.toString(), texts.contains("Penalty shoot-out"));
        assertFalse(texts.contains("Keepy-uppy duel"));

        // a result's video opens full screen with its address
        list.getChildAt(0).findViewById(R.id.player1ResultVideoImageView).performClick();
        Intent video = Shadows.shadowOf(standIn.activity).getNextStartedActivity();
        assertTrue(String.valueOf(video.getStringExtra("INTENT_EXTRA_VIDEO_URL")).startsWith("http://127.0.0.1:"));

        // leaving the tab before the page's posted refresh runs does not crash
        standIn.navController.navigate(R.id.menuRanking);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void motivationTabShowsTheQuotesImagesAndAHiddenQuoteReturnsOnReload() throws Exception {
        View feed = tab(true, R.id.motivationRadioButton);
        RecyclerView list = feed.findViewById(R.id.feedRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        standIn.settle();
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.quoteImageView)).getDrawable());

        list.getChildAt(0).findViewById(R.id.quoteMoreImageView).performClick();
        assertEquals(View.GONE, list.getChildAt(0).getVisibility());
        feed.findViewById(R.id.voteRadioButton).performClick();
        standIn.settle();
        feed.findViewById(R.id.motivationRadioButton).performClick();
        standIn.settle();
        for (int i = 0; i < list.getChildCount(); i++) assertEquals(View.VISIBLE, list.getChildAt(i).getVisibility());
    }

    @Test
    public void aFailedRefreshKeepsTheRowsAndAFailedOtherTabSaysThereIsNoConnection() throws Exception {
        View feed = voteTab(true);
        RecyclerView list = feed.findViewById(R.id.feedRecyclerView);
        standIn.stopServer();
        SwipeRefreshLayout swipe = feed.findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);   // as a pull does, then its listener
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        standIn.settle();
        assertEquals(2, list.getAdapter().getItemCount());

        feed.findViewById(R.id.resultRadioButton).performClick();
        standIn.settle();
        assertTrue(ProStandIn.texts(feed).contains(feed.getContext().getString(R.string.no_internet_title)));
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        View feed = voteTab(false);
        assertTrue(ProStandIn.texts(feed).contains(feed.getContext().getString(R.string.no_internet_title)));
    }
}
