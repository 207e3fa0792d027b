package com.cyrelin.app.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** College prep: a resource row opens its video (countdown, play/pause, rewind, full screen) or its image/text details. */
@RunWith(RobolectricTestRunner.class)
public class CollegeResourceTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    /** Clicks row [position] of college prep's resources tab and returns the screen it opens. */
    private Fragment openResource(int position) throws Exception {
        standIn = new ProStandIn(true);
        CollegePrepTest.clickRow(CollegePrepTest.openCollegePrep(standIn, true), position);
        return standIn.current();
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void videoCountsDownPausesAndRewinds() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://127.0.0.1/videos/college-1.mp4")), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        Fragment screen = openResource(0);   // "Contacting coaches", a video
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

        screen.requireView().findViewById(R.id.fullScreenImageView).performClick();   // full screen, from here on
        Intent full = shadowOf(screen.requireActivity()).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://127.0.0.1/videos/college-1.mp4", full.getStringExtra("INTENT_EXTRA_VIDEO_URL"));
    }

    @Test
    public void detailsShowTitleTextAndImage() throws Exception {
        Fragment screen = openResource(2);   // "NCAA eligibility", a text
        assertEquals("College preparation", text(screen, R.id.pageTitleTextView));
        assertEquals("NCAA eligibility", text(screen, R.id.titleTextView));
        assertEquals("Academics", text(screen, R.id.categoriesTextView));
        assertEquals("Core courses, grades and the eligibility center.", text(screen, R.id.detailsTextView));
    }
}
