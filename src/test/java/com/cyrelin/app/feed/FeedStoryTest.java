package com.cyrelin.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import app.feed.FeedViewModel;
import app.network.ApiResult;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.Challenge;
import com.cyrelin.app.ui.common.model.FeedModel;
import com.cyrelin.app.ui.home.feed.StoryViewFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A story page: its text and like count from the stand-in; the favourite button likes it on the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedStoryTest extends HomeStandInFixture {

    @Test
    public void favouriteLikesTheStory() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        FeedViewModel vm = KoinJavaComponent.get(FeedViewModel.class);
        HomeStandIn.idleUntil(() -> vm.getFeedState().getValue() instanceof ApiResult.Success);
        Challenge story = ((ApiResult.Success<FeedModel>) vm.getFeedState().getValue()).getData().getData().get(0);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StoryViewFragment page = new StoryViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_FEED", story);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals("#drills", ((TextView) page.requireView().findViewById(R.id.hashTagTextView)).getText().toString());
        assertEquals("0", ((TextView) page.requireView().findViewById(R.id.favoriteCountTextView)).getText().toString());
        page.requireView().findViewById(R.id.favoriteImageView).performClick();
        HomeStandIn.idleUntil(() -> page.requireView().findViewById(R.id.favoriteImageView).isSelected());

        assertTrue(page.requireView().findViewById(R.id.favoriteImageView).isSelected());
        assertEquals("1", ((TextView) page.requireView().findViewById(R.id.favoriteCountTextView)).getText().toString());

        // the author's avatar opens the author's profile (the page is shown inside the home graph)
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        NavGraph graph = host.getNavController().getNavInflater().inflate(R.navigation.home);
        graph.setStartDestination(R.id.profileFragment);
        host.getNavController().setGraph(graph);
        Navigation.setViewNavController(page.requireView(), host.getNavController());
        page.requireView().findViewById(R.id.feedProfileImageView).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(story.getFromUserId().intValue(),
                host.getNavController().getCurrentBackStackEntry().getArguments().getInt("INTENT_EXTRA_USER_ID"));
    }
}
