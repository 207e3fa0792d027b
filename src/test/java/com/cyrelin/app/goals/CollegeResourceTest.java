package com.cyrelin.app.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import com.cyrelin.app.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Job 5 (college prep): a college resource's video with its countdown, play/pause and rewind; an image/text one. */
@RunWith(RobolectricTestRunner.class)
public class CollegeResourceTest {

    @After
    public void stop() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /** Opens [destination] of the home graph with the extras the college resource list hands over. */
    private static Fragment open(int destination, Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        NavController nav = host.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.navigation.home);
        graph.setStartDestination(destination);
        nav.setGraph(graph, args);
        shadowOf(Looper.getMainLooper()).idle();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void videoCountsDownPausesAndRewinds() {
        String url = "http://127.0.0.1/videos/recruiting.mp4";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        Bundle args = new Bundle();
        args.putBoolean("INTENT_EXTRA_IS_FROM_COLLEGE_RESOURCE", true);
        args.putString("INTENT_EXTRA_FROM", "College preparation");
        args.putString("INTENT_EXTRA_TITLE", "Contacting coaches");
        args.putString("INTENT_EXTRA_DETAILS", "How to write to a college coach");
        args.putString("INTENT_EXTRA_VIDEO_URL", url);
        Fragment screen = open(R.id.resourceVideoFragment, args);
        assertEquals("College preparation", text(screen, R.id.headerTextView));
        assertEquals("Contacting coaches", text(screen, R.id.sessionsCategoriesTextView));
        Player player = ((PlayerView) screen.requireView().findViewById(R.id.playerView)).getPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String left = text(screen, R.id.timeLeftTextView);
        assertTrue(left, left.startsWith("00:5"));   // 60 s video, 10 s played

        screen.requireView().findViewById(R.id.playImageView).performClick();   // pause: the countdown stops
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, text(screen, R.id.timeLeftTextView));
        screen.requireView().findViewById(R.id.playImageView).performClick();
        assertTrue(player.isPlaying());

        long before = player.getCurrentPosition();
        screen.requireView().findViewById(R.id.rewindTextView).performClick();   // back 5 s, countdown follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.getCurrentPosition() < before);
        String afterRewind = text(screen, R.id.timeLeftTextView);
        assertTrue(afterRewind + " after " + left, afterRewind.compareTo(left) >= 0);
    }

    @Test
    public void detailsShowTitleTextAndImage() {
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_FROM", "College preparation");
        args.putString("INTENT_EXTRA_TITLE", "NCAA eligibility");
        args.putString("INTENT_EXTRA_SUB_TITLE", "Academics");
        args.putString("INTENT_EXTRA_DESCRIPTION", "Core courses and grades");
        args.putString("INTENT_EXTRA_DETAILS", "Register with the eligibility center in grade 10.");
        args.putString("INTENT_EXTRA_IMAGE_URL", "http://127.0.0.1/images/ncaa.png");
        Fragment screen = open(R.id.resourceDetailsFragment, args);
        assertEquals("College preparation", text(screen, R.id.pageTitleTextView));
        assertEquals("NCAA eligibility", text(screen, R.id.titleTextView));
        assertEquals("Academics", text(screen, R.id.categoriesTextView));
        assertEquals("Register with the eligibility center in grade 10.", text(screen, R.id.detailsTextView));
    }
}
