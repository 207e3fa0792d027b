package com.cyrelin.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.feed.FeedViewModel;
import app.network.ApiResult;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.Challenge;
import com.cyrelin.app.ui.common.model.FeedModel;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The Feed tab's ViewModel (as Koin builds it) against the stand-in: tabs, votes, likes and their errors. */
@RunWith(RobolectricTestRunner.class)
public class FeedViewModelTest extends HomeStandInFixture {

    private static ApiResult<FeedModel> load(FeedViewModel vm, String contentType, String tabType) throws InterruptedException {
        HomeStandIn.idleUntil(() -> !(vm.getFeedState().getValue() instanceof ApiResult.Loading));
        vm.setContentType(contentType);
        vm.setTabType(tabType);
        vm.loadFeed(false, false);
        HomeStandIn.idleUntil(() -> !(vm.getFeedState().getValue() instanceof ApiResult.Loading));
        return vm.getFeedState().getValue();
    }

    private static List<Challenge> cards(FeedViewModel vm, String contentType, String tabType) throws InterruptedException {
        return ((ApiResult.Success<FeedModel>) load(vm, contentType, tabType)).getData().getData();
    }

    private static FeedViewModel signedIn(HomeStandIn standIn) throws Exception {
        standIn.signIn();
        return KoinJavaComponent.get(FeedViewModel.class);
    }

    @Test
    public void tabsShowTheirCards() throws Exception {
        standIn = HomeStandIn.start();
        FeedViewModel vm = signedIn(standIn);

        assertEquals(2, cards(vm, "matches", "match").size());
        assertEquals("Penalty shoot-out", cards(vm, "matches", "matchresult").get(0).getTitle());
        assertEquals(2, cards(vm, "matches", "quotes").size());
        assertEquals("#drills", cards(vm, "stories", "match").get(0).getUserStoriesHashtags());
    }

    @Test
    public void voteForPlayerTwoIsSavedAndShownOnReload() throws Exception {
        standIn = HomeStandIn.start();
        FeedViewModel vm = signedIn(standIn);
        Challenge match = cards(vm, "matches", "match").get(0);

        vm.voteMatch(match, 0, 2);
        HomeStandIn.idleUntil(() -> vm.getVoteState().getValue() != null);
        assertTrue(vm.getVoteState().getValue().getThird() instanceof ApiResult.Success);
        Challenge reloaded = cards(vm, "matches", "match").get(0);
        assertEquals(Integer.valueOf(1), reloaded.isVoted());
        assertEquals(String.valueOf(match.getOpponentUserId()), reloaded.getVoteToUser());
    }

    @Test
    public void likeOfAResultTogglesAndVotingOnAQuoteIsRefused() throws Exception {
        standIn = HomeStandIn.start();
        FeedViewModel vm = signedIn(standIn);
        Challenge result = cards(vm, "matches", "matchresult").get(0);

        vm.likeMatch(result, "matchresult", 0);
        HomeStandIn.idleUntil(() -> vm.getLikeState().getValue() != null);
        assertEquals(Integer.valueOf(1), cards(vm, "matches", "matchresult").get(0).isMatchResultLike());

        Challenge quote = cards(vm, "matches", "quotes").get(0);
        vm.voteMatch(quote, 0, 1);
        HomeStandIn.idleUntil(() -> vm.getVoteState().getValue() != null);
        assertTrue(vm.getVoteState().getValue().getThird() instanceof ApiResult.ApiError);
    }

    @Test
    public void withoutConnectionTheFeedIsIdle() throws Exception {
        standIn = HomeStandIn.none();
        FeedViewModel vm = KoinJavaComponent.get(FeedViewModel.class);

        assertSame(ApiResult.Idle.INSTANCE, load(vm, "matches", "match"));
        assertFalse(vm.getHasMore());
    }
}
