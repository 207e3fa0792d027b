package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.home.HomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On the submit screen the player opens HashTagFragment, searches the stand-in's hashtags and picks one. */
@RunWith(RobolectricTestRunner.class)
public class HashTagTest extends HomeStandInFixture {

    private HomeActivity home;

    /** The submit screen (reached through the trimming screen with a recorded video), then its hashtag field clicked. */
    private NavController openHashTags() throws Exception {
        standIn.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        home = controller.setup().get();
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
        home.findViewById(R.id.menuChallenge).performClick();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1000]);
        }
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_VIDEO_URL", video.getAbsolutePath());
        nav.navigate(R.id.videoTrimmingFragment, args);
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.submitChallengeFragment);
        return nav;
    }

    private Fragment shown() {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getFragments().get(host.getChildFragmentManager().getFragments().size() - 1);
    }

    private static RecyclerView list(Fragment fragment) {
        return ((com.cyrelin.app.widget.ApiViewStateConstraintLayout) fragment.requireView().findViewById(R.id.progressLayout)).getRecyclerView();
    }

    private static int count(Fragment fragment) {
        RecyclerView.Adapter<?> adapter = list(fragment).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void searchesAndPicksAHashtag() throws Exception {
        standIn = HomeStandIn.start();
        NavController nav = openHashTags();
        shown().requireView().findViewById(R.id.hashTagEditText).performClick();
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.hashTagFragment && count(shown()) == 5);
        Fragment tags = shown();
        assertEquals(5, list(tags).getAdapter().getItemCount());   // the stand-in's five hashtags

        ((TextView) tags.requireView().findViewById(R.id.searchEditText)).setText("keepy");
        HomeStandIn.idleUntil(() -> count(tags) == 1);
        RecyclerView recycler = list(tags);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        assertEquals("keepyuppy", ((TextView) recycler.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());
        recycler.getChildAt(0).findViewById(R.id.listItemParent).performClick();
        nav.popBackStack();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.submitChallengeFragment, nav.getCurrentDestination().getId());
        assertEquals("#keepyuppy", ((TextView) shown().requireView().findViewById(R.id.hashTagEditText)).getText().toString());
    }

    @Test
    public void withoutAConnectionTheListShowsTheNetworkState() throws Exception {
        standIn = HomeStandIn.start();
        NavController nav = openHashTags();
        standIn.stop();
        shown().requireView().findViewById(R.id.hashTagEditText).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.hashTagFragment, nav.getCurrentDestination().getId());
        TextView title = shown().requireView().findViewById(R.id.stateTitleTextView);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_title), title.getText().toString());
    }
}
