package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.home.HomeActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** A private match's preview plays the challenger's video; once the match begins its timer runs out into the result screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchPreviewTest extends HomeStandInFixture {

    private static final String VIDEO = "http://127.0.0.1/uploads/challenger.mp4";

    @Test
    public void theBegunMatchRunsItsTimerIntoTheResultScreen() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        standIn = HomeStandIn.start();
        standIn.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        NavController nav = host.getNavController();
        home.findViewById(R.id.menuChallenge).performClick();
        Bundle args = new Bundle();   // as the challenge row of a pending private match opens it
        args.putString("INTENT_EXTRA_VIDEO_URL", VIDEO);
        args.putString("INTENT_EXTRA_CHALLENGE_EXERCISE", "Cone dribble");
        args.putInt("INTENT_EXTRA_CHALLENGE_ID", 7);
        nav.navigate(R.id.matchPreviewFragment, args);
        HomeStandIn.idleUntil(() -> false);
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
        assertEquals(7, nav.getBackStackEntry(R.id.matchResultFragment).getArguments().getInt("INTENT_EXTRA_CHALLENGE_ID"));
    }
}
