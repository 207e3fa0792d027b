package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.home.train.learn.LearnFragment;
import com.cyrelin.app.ui.home.train.learn.training.LearnTrainingFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** A learn session shows its video with its own controls (play, pause, skip, seek) and its sections. */
@RunWith(RobolectricTestRunner.class)
public class LearnSessionTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    @Test
    public void sessionVideoPlaysPausesAndSkips() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("http://127.0.0.1/videos/drag-back.mp4")),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        standIn.start();
        PlanPurchase.buy();
        LearnFragment learn = (LearnFragment) standIn.open(R.id.learnFragment);
        RecyclerView list = learn.requireView().findViewById(R.id.learnRecyclerView);
        TrainStandIn.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.listItemParent).performClick();
        TrainStandIn.waitFor(() -> TrainStandIn.texts(learn.requireView()).contains("The drag back"));
        RecyclerView sessions = list.getChildAt(0).findViewById(R.id.childRecyclerView);
        sessions.getChildAt(0).findViewById(R.id.listItemParent).performClick();   // "The drag back"
        TrainStandIn.waitFor(() -> standIn.current() instanceof LearnTrainingFragment);
        LearnTrainingFragment session = (LearnTrainingFragment) standIn.current();
        TrainStandIn.waitFor(() -> TrainStandIn.texts(session.requireView()).contains("Drag back drills"));
        String screen = TrainStandIn.texts(session.requireView());
        assertTrue(screen, screen.contains("The drag back") && screen.contains("Pull the ball back with the sole"));

        Player player = ((PlayerView) session.requireView().findViewById(R.id.playerView)).getPlayer();
        TrainStandIn.waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(TrainStandIn.texts(session.requireView()).contains("01:00"));   // the progress shows the length
        assertFalse(player.isPlaying());
        session.requireView().findViewById(R.id.playImageView).performClick();
        assertTrue(player.isPlaying());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= 2_000);   // it plays on
        session.requireView().findViewById(R.id.fastForwardImageView).performClick();
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= 12_000);
        session.requireView().findViewById(R.id.rewindImageView).performClick();
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() < 12_000);
        session.requireView().findViewById(R.id.playImageView).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void unknownSessionShowsTheServersMessage() throws Exception {
        standIn.start();
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("INTENT_EXTRA_SECTION",
                new com.cyrelin.app.ui.common.model.Section(999, 0, 1, "Gone", 1, null, null, "", "", null, "", null, 0));
        LearnTrainingFragment session = (LearnTrainingFragment) standIn.open(R.id.learnTrainingFragment, args);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(session.requireView()).contains("Nothing found for info_id 999."));
    }
}
