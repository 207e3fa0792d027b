package com.cyrelin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.network.ApiResult;
import com.cyrelin.app.ui.common.model.CallUpModel;
import com.cyrelin.app.ui.common.model.Rank;
import com.cyrelin.app.ui.common.model.RankModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import ranking.filter.RankingViewModel;

/** The Ranking tab's ViewModel (as Koin builds it) against the stand-in: leaderboard, filters, call-ups. */
@RunWith(RobolectricTestRunner.class)
public class RankingViewModelTest extends HomeStandInFixture {

    private static ApiResult<RankModel> ranks(RankingViewModel vm) throws InterruptedException {
        vm.loadRanks(false, null);
        HomeStandIn.idleUntil(() -> !(vm.getRanksLiveData().getValue() instanceof ApiResult.Loading));
        return vm.getRanksLiveData().getValue();
    }

    @Test
    public void leaderboardIsRankedByPointsWithOwnCard() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        RankingViewModel vm = KoinJavaComponent.get(RankingViewModel.class);

        RankModel model = ((ApiResult.Success<RankModel>) ranks(vm)).getData();
        assertEquals(Integer.valueOf(1), model.getRanks().get(0).getRowNumber());
        for (int i = 1; i < model.getRanks().size(); i++) {
            assertTrue(Integer.parseInt(model.getRanks().get(i - 1).getPointTotal())
                    >= Integer.parseInt(model.getRanks().get(i).getPointTotal()));
        }
        assertEquals("player", model.getLoggedInUserData().getUserName());
        assertTrue(model.getLoggedInUserData().getRowNumber() > 0);
    }

    @Test
    public void genderFilterNarrowsTheLeaderboard() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        RankingViewModel vm = KoinJavaComponent.get(RankingViewModel.class);
        vm.getGenderFilter().put(2, true);
        vm.buildRequest("gender");

        assertTrue(vm.hasAnyFilter());
        RankModel model = ((ApiResult.Success<RankModel>) ranks(vm)).getData();
        assertFalse(model.getRanks().isEmpty());
        for (Rank rank : model.getRanks()) assertEquals("Female", rank.getGender());
    }

    @Test
    public void callUpPicksBestElevenAndSubstitutes() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        RankingViewModel vm = KoinJavaComponent.get(RankingViewModel.class);

        vm.callUp(false, null);
        HomeStandIn.idleUntil(() -> vm.getCallUpLiveData().getValue() instanceof ApiResult.Success);
        CallUpModel model = ((ApiResult.Success<CallUpModel>) vm.getCallUpLiveData().getValue()).getData();
        assertTrue(model.getFields().size() <= 11);
        assertEquals(1, model.getFields().stream().filter(r -> r.getPlayerPositionId() == 1).count());
        assertFalse(model.getSubstituteData().isEmpty());
        // only players are called up (the seeded coach is not)
        assertTrue(java.util.stream.Stream.concat(model.getFields().stream(), model.getSubstituteData().stream())
                .noneMatch(r -> "coach".equals(r.getUserName())));
    }

    @Test
    public void withoutConnectionTheLeaderboardIsIdle() throws Exception {
        standIn = HomeStandIn.none();
        RankingViewModel vm = KoinJavaComponent.get(RankingViewModel.class);

        assertSame(ApiResult.Idle.INSTANCE, ranks(vm));
    }

    @Test
    public void withoutSignInTheServerRefuses() throws Exception {
        standIn = HomeStandIn.start();
        RankingViewModel vm = KoinJavaComponent.get(RankingViewModel.class);

        assertTrue(ranks(vm) instanceof ApiResult.UnauthorizedAccess);
    }
}
