package com.cyrelin.app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisDetailsFragment;
import com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixDetailsFragment;
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Videos: a team resource's and an analysis's details play their video, which opens full screen. */
@RunWith(RobolectricTestRunner.class)
public class ResourceVideoTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        if (standIn != null) standIn.close();
        else GlobalContext.INSTANCE.stopKoin();
    }

    private View open(int destination, int id) throws Exception {
        standIn.open(R.id.menuPro);
        standIn.settle();
        Bundle args = new Bundle();
        args.putInt("INTENT_EXTRA_ID", id);
        standIn.navController.navigate(destination, args);
        standIn.settle();
        return standIn.current().requireView();
    }

    @Test
    public void teamResourcePlaysAndOpensFullScreen() throws Exception {
        standIn = new ProStandIn(true);
        View screen = open(R.id.zaldaNixDetailsFragment, 2);
        assertTrue(standIn.current() instanceof ZaldaNixDetailsFragment);
        List<String> texts = ProStandIn.texts(screen);
        assertTrue(texts.toString(), texts.contains("Playing out from the back"));
        assertTrue(texts.contains("Centre-backs split wide, the keeper joins."));
        PlayerView playerView = screen.findViewById(R.id.playerView);
        assertNotNull(playerView.getPlayer());
        assertTrue(playerView.getPlayer().isPlaying());

        screen.findViewById(R.id.playImageView).performClick();
        assertFalse(playerView.getPlayer().isPlaying());

        screen.findViewById(R.id.fullScreenImageView).performClick();
        Intent full = Shadows.shadowOf(standIn.activity).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://cdn.footy.test/team/build-up.mp4", full.getStringExtra("INTENT_EXTRA_VIDEO_URL"));
        assertTrue(full.getBooleanExtra("INTENT_EXTRA_VIDEO_CONTROL", false));
    }

    @Test
    public void teamResourceRowOpensItsVideo() throws Exception {
        standIn = new ProStandIn(true);
        androidx.fragment.app.Fragment home = standIn.open(R.id.menuPro);
        standIn.settle();
        com.cyrelin.app.ui.common.model.TeamResource resource = new com.cyrelin.app.ui.common.model.TeamResource();
        resource.setZaldaNixId(1);
        resource.setType("Video");
        resource.setTitle("Pressing triggers");
        java.util.ArrayList<com.cyrelin.app.ui.common.model.TeamResource> items = new java.util.ArrayList<>();
        items.add(resource);
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(standIn.activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(standIn.activity));
        list.setAdapter(new zaldanix.ZaldaNixAdapter(com.bumptech.glide.Glide.with(home), items));
        ((android.view.ViewGroup) home.requireView()).addView(list, new android.view.ViewGroup.LayoutParams(1000, 1000));
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        standIn.settle();
        assertTrue(standIn.current() instanceof ZaldaNixDetailsFragment);
        assertTrue(ProStandIn.texts(standIn.current().requireView()).contains("Pressing triggers"));
    }

    @Test
    public void videoAnalysisShowsItsDetails() throws Exception {
        standIn = new ProStandIn(true);
        View screen = open(R.id.videoAnalysisDetailsFragment, 1);
        assertTrue(standIn.current() instanceof VideoAnalysisDetailsFragment);
        List<String> texts = ProStandIn.texts(screen);
        assertTrue(texts.toString(), texts.contains("Counter-press after losing the ball"));
        assertTrue(texts.contains("Five seconds to win it back."));
        PlayerView playerView = screen.findViewById(R.id.playerView);
        assertTrue(playerView.getPlayer().isPlaying());
        assertEquals("https://cdn.footy.test/analysis/1.mp4", screen.findViewById(R.id.fullScreenImageView).getTag());
    }

    @Test
    public void unknownAnalysisShowsTheServersMessage() throws Exception {
        standIn = new ProStandIn(true);
        List<String> texts = ProStandIn.texts(open(R.id.videoAnalysisDetailsFragment, 99));
        assertTrue(texts.toString(), texts.contains("Not found."));
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.settle();
        standIn.stopServer();
        Bundle args = new Bundle();
        args.putInt("INTENT_EXTRA_ID", 1);
        standIn.navController.navigate(R.id.videoAnalysisDetailsFragment, args);
        standIn.settle();
        View root = standIn.current().requireView();
        assertTrue(ProStandIn.texts(root).contains(root.getContext().getString(R.string.no_internet_title)));
    }

    @Test
    public void fullScreenPlaysFromThePositionAndHandsItBack() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class)
                .putExtra("INTENT_EXTRA_VIDEO_URL", "https://cdn.footy.test/team/pressing.mp4")
                .putExtra("INTENT_EXTRA_VIDEO_DURATION", 5000L)
                .putExtra("INTENT_EXTRA_VIDEO_CONTROL", true);
        ActivityController<FullScreenVideoActivity> controller =
                Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup();
        FullScreenVideoActivity activity = controller.get();
        PlayerView playerView = activity.findViewById(R.id.playerView);
        assertTrue(playerView.getUseController());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(playerView.getPlayer().isPlaying());

        activity.onBackPressed();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        long position = shadow.getResultIntent().getLongExtra("INTENT_EXTRA_VIDEO_DURATION", 0L);
        assertTrue(String.valueOf(position), position >= 5000L);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenWithATimerClosesWhenTheTimeIsUp() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class)
                .putExtra("INTENT_EXTRA_VIDEO_URL", "https://cdn.footy.test/team/pressing.mp4")
                .putExtra("INTENT_EXTRA_TIMER_DURATION", 3000L);
        FullScreenVideoActivity activity = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
