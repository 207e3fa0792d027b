package com.cyrelin.app.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.callup.CallUpFragment;
import app.ranking.RankFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.Rank;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.ui.home.ranking.RankingFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import ranking.filter.FilterBottomSheet;

/** The Ranking tab: the leaderboard, its filter sheet and the call-up pitch, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankingTabTest extends HomeStandInFixture {

    /** Opens home as the app does and taps the Ranking tab; returns the tab's fragment. */
    private static RankingFragment openRankingTab() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        home.findViewById(R.id.menuRanking).performClick();
        HomeStandIn.idleUntil(() -> false);
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return (RankingFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static <T extends Fragment> T page(RankingFragment tab, Class<T> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderboardFiltersByGenderAndCallUpFillsThePitch() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        RankingFragment tab = openRankingTab();
        RankFragment rank = page(tab, RankFragment.class);
        HomeStandIn.idleUntil(() -> rank.rankAdapter.getItemCount() > 0);
        assertTrue(rank.rankAdapter.getItemCount() > 0);
        assertEquals("player", text(rank.requireView(), R.id.userNameTextView));

        // The gender chip opens the filter sheet; picking "Female" and submitting reloads the leaderboard.
        rank.requireView().findViewById(R.id.genderTextView).performClick();
        HomeStandIn.idleUntil(() -> false);
        FilterBottomSheet sheet = (FilterBottomSheet) rank.requireActivity().getSupportFragmentManager().findFragmentByTag("Filter");
        RecyclerView options = sheet.requireView().findViewById(R.id.filterRecyclerView);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        sheet.requireView().findViewById(R.id.submitButton).performClick();
        HomeStandIn.idleUntil(() -> !rank.rankAdapter.getRanks().isEmpty()
                && rank.rankAdapter.getRanks().stream().allMatch(r -> r != null && "Female".equals(r.getGender())));
        assertTrue(rank.getRankViewModel().hasFilter("gender"));
        assertFalse(rank.rankAdapter.getRanks().isEmpty());
        for (Rank r : rank.rankAdapter.getRanks()) assertEquals("Female", r.getGender());

        // The call-up button shows the best eleven on the pitch.
        tab.requireView().findViewById(R.id.callUpButton).performClick();
        CallUpFragment callUp = page(tab, CallUpFragment.class);
        HomeStandIn.idleUntil(() -> callUp.getView() != null
                && callUp.requireView().findViewById(R.id.gkTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, callUp.requireView().findViewById(R.id.gkTextView).getVisibility());
        assertFalse(text(callUp.requireView(), R.id.gkTextView).isEmpty());

        // My own row's avatar opens my profile.
        rank.requireView().findViewById(R.id.profileImageView).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.profileFragment, NavHostFragment.findNavController(tab).getCurrentDestination().getId());
    }

    @Test
    public void noConnectionShowsTheOfflineState() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        standIn.stop();
        standIn = null;
        RankingFragment tab = openRankingTab();
        RankFragment rank = page(tab, RankFragment.class);
        String offline = rank.getString(R.string.no_internet_message);
        HomeStandIn.idleUntil(() -> offline.equals(text(rank.requireView(), R.id.stateTitleTextView)));
        assertEquals(offline, text(rank.requireView(), R.id.stateTitleTextView));
        assertEquals(0, rank.rankAdapter.getItemCount());
    }
}
