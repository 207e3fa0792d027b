package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Pro sessions hub shows the stand-in's intensities, categories and trainers; without a connection
 * it shows the no-internet state. Runs once ProSessionsFragment is in the build (it waits for alerts.ItemClickListener).
 */
@RunWith(RobolectricTestRunner.class)
public class ProSessionsHubTest extends HomeStandInFixture {

    private static View openHub() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        home.findViewById(R.id.menuPro).performClick();
        HomeStandIn.idleUntil(() -> false);
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        NavController nav = host.getNavController();
        nav.navigate(R.id.action_menuPro_to_proSessionsFragment);
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.proSessionsFragment, nav.getCurrentDestination().getId());
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static int count(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void hubShowsIntensitiesCategoriesAndTrainers() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        View root = openHub();
        HomeStandIn.idleUntil(() -> count(root, R.id.categoriesRecyclerView) == 3);

        assertEquals(3, count(root, R.id.categoriesRecyclerView));
        assertEquals(2, count(root, R.id.trainersRecyclerView));
        assertEquals("Low", ((TextView) root.findViewById(R.id.lowTextView)).getText().toString());
        assertEquals("High", ((TextView) root.findViewById(R.id.highTextView)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.categoriesGroup).getVisibility());
    }

    @Test
    public void withoutConnectionTheHubShowsTheState() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        standIn.stop();
        standIn = null;
        View root = openHub();
        HomeStandIn.idleUntil(() -> root.findViewById(R.id.stateView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.stateView).getVisibility());
    }
}
