package com.cyrelin.app.feed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import app.feed.FeedViewModel;
import app.feed.StoryPagerAdapter;
import app.network.ApiResult;
import app.ui.base.BaseFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.FeedModel;
import com.cyrelin.app.ui.home.feed.StoryViewFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The stories tab's pager: each story of the stand-in's feed becomes a StoryViewFragment page. */
@RunWith(RobolectricTestRunner.class)
public class StoryPagerTest extends HomeStandInFixture {

    /** A host page the pager adapter belongs to. */
    public static class Host extends BaseFragment {
        public Host() { super(0); }

        @Override
        public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle state) {
            ViewPager2 pager = new ViewPager2(inflater.getContext());
            pager.setId(R.id.storyViewPager);
            return pager;
        }
    }

    @Test
    public void storiesBecomePages() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        FeedViewModel vm = KoinJavaComponent.get(FeedViewModel.class);
        HomeStandIn.idleUntil(() -> vm.getFeedState().getValue() instanceof ApiResult.Success);
        FeedModel feed = ((ApiResult.Success<FeedModel>) vm.getFeedState().getValue()).getData();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        StoryPagerAdapter adapter = new StoryPagerAdapter(host, feed.getData());
        ViewPager2 pager = host.requireView().findViewById(R.id.storyViewPager);
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();

        assertEquals(feed.getData().size(), adapter.getItemCount());
        Fragment page = host.getChildFragmentManager().getFragments().get(0);
        assertEquals(StoryViewFragment.class, page.getClass());
        assertEquals("#drills", ((TextView) page.requireView().findViewById(R.id.hashTagTextView)).getText().toString());

        adapter.clear();
        assertEquals(0, adapter.getItemCount());
    }
}
