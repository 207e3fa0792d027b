package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.challenge.create.ChallengeViewModel;
import app.feed.FeedViewModel;
import app.network.ApiResult;
import androidx.recyclerview.widget.RecyclerView;
import app.challenge.handlers.MyChallengeAdapter;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.Challenge;
import com.cyrelin.app.ui.common.model.FeedModel;
import com.cyrelin.app.ui.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** A vote from the challenge details screen (user_id + challenge_match_id) is saved on the match. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeVoteTest extends HomeStandInFixture {

    /** The first open match of the feed, as the feed hands it to the details screen. */
    private static Challenge firstMatch(FeedViewModel feed) throws InterruptedException {
        HomeStandIn.idleUntil(() -> !(feed.getFeedState().getValue() instanceof ApiResult.Loading));
        feed.setContentType("matches");
        feed.setTabType("match");
        feed.loadFeed(false, false);
        HomeStandIn.idleUntil(() -> !(feed.getFeedState().getValue() instanceof ApiResult.Loading));
        return ((ApiResult.Success<FeedModel>) feed.getFeedState().getValue()).getData().getData().get(0);
    }

    private static ApiResult<?> vote(ChallengeViewModel vm, Challenge match, int voteOn) throws InterruptedException {
        vm.getVoteResult().setValue(null);
        vm.voteMatch(match.getChallengeId(), voteOn);
        HomeStandIn.idleUntil(() -> vm.getVoteResult().getValue() != null);
        assertEquals(Integer.valueOf(voteOn), vm.getVoteResult().getValue().getFirst());
        return vm.getVoteResult().getValue().getSecond();
    }

    @Test
    public void aMatchOfMyRowIsVotedOnFromItsDetails() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        String id = ChallengeSeed.acceptedPublicMatch(standIn, token);

        HomeActivity home = ChallengeSeed.challengeTab();
        RecyclerView myRow = ChallengeSeed.shown(home).requireView().findViewById(R.id.myMatchRecyclerView);
        HomeStandIn.idleUntil(() -> ((MyChallengeAdapter) myRow.getAdapter()).challenges.size() > 1);   // after the "create a match" card
        myRow.scrollToPosition(1);
        ChallengeSeed.row(myRow, 1).findViewById(R.id.profileImageView).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.challengeDetailsFragment, ChallengeSeed.nav(home).getCurrentDestination().getId());
        ChallengeSeed.shown(home).requireView().findViewById(R.id.player1VoteImageView).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertTrue(ChallengeSeed.post(standIn, "get-challange-deatils", token, "{\"challenge_id\":" + id + "}", null, null).contains("\"isVoted\": 1"));
    }

    @Test
    public void voteForThePlayerIsSavedAndAStrangerIsRefused() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        FeedViewModel feed = KoinJavaComponent.get(FeedViewModel.class);
        ChallengeViewModel vm = KoinJavaComponent.get(ChallengeViewModel.class);
        Challenge match = firstMatch(feed);

        assertTrue(vote(vm, match, -5) instanceof ApiResult.ApiError);
        assertTrue(vote(vm, match, match.getFromUserId()) instanceof ApiResult.Success);
        Challenge reloaded = firstMatch(feed);
        assertEquals(Integer.valueOf(1), reloaded.isVoted());
        assertEquals(String.valueOf(match.getFromUserId()), reloaded.getVoteToUser());
    }
}
