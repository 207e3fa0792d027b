package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.challenge.handlers.MyChallengeAdapter;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.home.HomeActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** A private match's preview plays the challenger's video; once the match begins its timer runs out into the result screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchPreviewTest extends HomeStandInFixture {

    private static final String VIDEO = "https://footy.test/video/cone-dribble.mp4";   // the stand-in's exercise video

    @Test
    public void theBegunMatchRunsItsTimerIntoTheResultScreen() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        String[] rival = ChallengeSeed.rival(standIn);
        ChallengeSeed.post(standIn, "create-challange", token, "{\"type\":\"private\",\"opponent_user_id\":" + rival[0] + ",\"challenge_exercise_id\":3}", null, null);
        int id = Integer.parseInt(ChallengeSeed.first("\"challenge_id\": (\\d+)", standIn.get("get-dashboard-challanges", token)));
        HomeActivity home = ChallengeSeed.challengeTab();
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        NavController nav = host.getNavController();
        RecyclerView myRow = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.myMatchRecyclerView);
        HomeStandIn.idleUntil(() -> ((MyChallengeAdapter) myRow.getAdapter()).challenges.size() > 1);   // after the "create a match" card
        myRow.scrollToPosition(1);
        ChallengeSeed.row(myRow, 1).findViewById(R.id.profileImageView).performClick();   // my pending private match
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.matchPreviewFragment, nav.getCurrentDestination().getId());
        Fragment preview = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals("Cone dribble", ((TextView) preview.requireView().findViewById(R.id.sessionsCategoriesTextView)).getText().toString());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);   // the preview's own play-through does not start the match
        assertEquals(R.id.matchPreviewFragment, nav.getCurrentDestination().getId());

        preview.requireView().findViewById(R.id.beginMatchButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, preview.requireView().findViewById(R.id.bottomLayout).getVisibility());
        String left = ((TextView) preview.requireView().findViewById(R.id.timeLeftTextView)).getText().toString();
        assertTrue(left, !left.isEmpty());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(R.id.matchResultFragment, nav.getCurrentDestination().getId());
        assertEquals(id, nav.getBackStackEntry(R.id.matchResultFragment).getArguments().getInt("INTENT_EXTRA_CHALLENGE_ID"));
    }
}
