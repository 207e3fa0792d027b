package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.ui.base.BaseListAdapter;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.Challenge;
import com.cyrelin.app.ui.common.model.ExerciseChallenge;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.widget.ApiViewStateConstraintLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An exercise's matches (from the Challenge tab's exercise row, with a vote) and a hashtag's stories. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest extends HomeStandInFixture {

    @Test
    public void anExercisesMatchesAreListedAndVotedOn() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        ChallengeSeed.acceptedPublicMatch(standIn, token);

        HomeActivity home = ChallengeSeed.challengeTab();
        NavController nav = ChallengeSeed.nav(home);
        RecyclerView exercises = ((ApiViewStateConstraintLayout) ChallengeSeed.shown(home).requireView().findViewById(R.id.exerciseRecyclerView)).getRecyclerView();
        HomeStandIn.idleUntil(() -> ChallengeSeed.count(exercises) == 3);
        ChallengeSeed.row(exercises, 1).performClick();   // Crossbar shots
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.matchesFragment);
        assertEquals(R.id.matchesFragment, nav.getCurrentDestination().getId());
        View screen = ChallengeSeed.shown(home).requireView();
        RecyclerView matches = screen.findViewById(R.id.matchRecyclerView);
        HomeStandIn.idleUntil(() -> ChallengeSeed.count(matches) == 1);
        assertEquals(1, ChallengeSeed.count(matches));
        assertEquals("Crossbar shots", ((TextView) screen.findViewById(R.id.headerTextView)).getText().toString());

        ChallengeSeed.row(matches, 0).findViewById(R.id.player1VoteImageView).performClick();
        BaseListAdapter<?> adapter = (BaseListAdapter<?>) matches.getAdapter();
        HomeStandIn.idleUntil(() -> Integer.valueOf(1).equals(((Challenge) adapter.getItem(0)).isVoted()));
        assertEquals(Integer.valueOf(1), ((Challenge) adapter.getItem(0)).isVoted());   // reloaded from the stand-in
    }

    private ViewPager2 hashtag(int id) throws Exception {
        HomeActivity home = ChallengeSeed.challengeTab();
        ExerciseChallenge tag = new ExerciseChallenge();
        tag.setId(id);
        tag.setName("footy");
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_TYPE", "hashtag");
        args.putParcelable("INTENT_EXTRA_EXERCISE", tag);
        ChallengeSeed.nav(home).navigate(R.id.matchesFragment, args);
        HomeStandIn.idleUntil(() -> false);
        return ChallengeSeed.shown(home).requireView().findViewById(R.id.storyViewPager);
    }

    @Test
    public void aHashtagsStoriesArePaged() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        String[] rival = ChallengeSeed.rival(standIn);
        ChallengeSeed.post(standIn, "story-create", rival[1], null, new String[] {"type", "Public", "description", "Juggling", "hastag_id", "1"}, "video");
        ViewPager2 pager = hashtag(1);
        HomeStandIn.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 1);
        assertEquals(1, pager.getAdapter().getItemCount());
    }

    @Test
    public void anUnknownHashtagShowsTheState() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        ViewPager2 pager = hashtag(99);
        View state = ((View) pager.getParent()).findViewById(R.id.stateView);
        HomeStandIn.idleUntil(() -> state.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, state.getVisibility());
    }
}
