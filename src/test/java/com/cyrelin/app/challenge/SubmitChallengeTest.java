package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.Challenge;
import com.cyrelin.app.ui.common.model.ChallengeExercise;
import com.cyrelin.app.ui.common.model.ChallengeUser;
import com.cyrelin.app.ui.common.model.HashTag;
import com.cyrelin.app.ui.home.HomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recorded video goes through VideoTrimmingFragment to SubmitChallengeFragment, which creates a challenge or accepts one. */
@RunWith(RobolectricTestRunner.class)
public class SubmitChallengeTest extends HomeStandInFixture {

    private HomeActivity home;
    private String token;

    /** Home on the Challenge tab, then the recorded video handed to the trimming screen as CreateChallengeFragment does. */
    private NavController recordVideo(Bundle args) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        home = controller.setup().get();
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
        home.findViewById(R.id.menuChallenge).performClick();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[100_000]);
        }
        args.putString("INTENT_EXTRA_VIDEO_URL", video.getAbsolutePath());
        nav.navigate(R.id.videoTrimmingFragment, args);
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.submitChallengeFragment);
        assertEquals(R.id.submitChallengeFragment, nav.getCurrentDestination().getId());
        return nav;
    }

    private Bundle newChallenge(String opponentId) {
        ChallengeUser user = new ChallengeUser();
        user.setId(Integer.parseInt(opponentId));
        user.setName("Rival");
        ChallengeExercise exercise = new ChallengeExercise();
        exercise.setId(1);
        exercise.setName("Keepy-uppy");
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_CHALLENGE_USER", user);
        args.putParcelable("INTENT_EXTRA_CHALLENGE_EXERCISE", exercise);
        return args;
    }

    private Fragment shown() {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getFragments().get(host.getChildFragmentManager().getFragments().size() - 1);
    }

    private static void pickHashTag(NavController nav, int id, String name) {
        HashTag tag = new HashTag();
        tag.setId(id);
        tag.setName(name);
        ArrayList<HashTag> tags = new ArrayList<>();
        tags.add(tag);
        nav.getCurrentBackStackEntry().getSavedStateHandle().set("INTENT_EXTRA_HASH_TAG", tags);
    }

    @Test
    public void createsTheChallengeWithItsVideoTitleAndHashtag() throws Exception {
        standIn = HomeStandIn.start();
        token = standIn.signIn();
        String[] rival = ChallengeSeed.rival(standIn);
        NavController nav = recordVideo(newChallenge(rival[0]));
        Fragment submit = shown();
        assertEquals("Keepy-uppy", ((TextView) submit.requireView().findViewById(R.id.typeTextView)).getText().toString());
        assertEquals("Rival", ((TextView) submit.requireView().findViewById(R.id.player2NameTextView)).getText().toString());
        pickHashTag(nav, 2, "skills");
        HomeStandIn.idleUntil(() -> false);
        assertEquals("#skills", ((TextView) submit.requireView().findViewById(R.id.hashTagEditText)).getText().toString());
        ((TextView) submit.requireView().findViewById(R.id.titleEditText)).setText("Beat my juggling");
        submit.requireView().findViewById(R.id.submitButton).performClick();
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.challengeCompleteDialog);
        assertEquals(R.id.challengeCompleteDialog, nav.getCurrentDestination().getId());
        String mine = standIn.get("get-dashboard-challanges", rival[1]);
        assertTrue(mine, mine.contains("\"title\": \"Beat my juggling\"") && mine.contains("\"hashtags\": \"skills\"")
                && mine.contains("/uploads/"));
    }

    @Test
    public void refusedChallengeKeepsTheScreenAndStoresNothing() throws Exception {
        standIn = HomeStandIn.start();
        token = standIn.signIn();
        String[] rival = ChallengeSeed.rival(standIn);
        NavController nav = recordVideo(newChallenge(rival[0]));
        pickHashTag(nav, 99, "gone");   // the stand-in knows no such hashtag: a server error
        HomeStandIn.idleUntil(() -> false);
        shown().requireView().findViewById(R.id.submitButton).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.submitChallengeFragment, nav.getCurrentDestination().getId());
        assertFalse(standIn.get("get-dashboard-challanges", token).contains("\"challenge_id\""));
    }

    @Test
    public void acceptsAChallengeWithTheRecordedVideo() throws Exception {
        standIn = HomeStandIn.start();
        token = standIn.signIn();
        String[] rival = ChallengeSeed.rival(standIn);
        app.preferences.PreferenceStore prefs = org.koin.java.KoinJavaComponent.get(app.preferences.PreferenceStore.class);
        String me = String.valueOf(prefs.getUser().getId());
        ChallengeSeed.post(standIn, "create-challange", rival[1], null, new String[] {"type", "public", "opponent_user_id", me,
                "challenge_exercise_id", "2", "title", "Crossbar duel"}, "from_user_video");
        String id = ChallengeSeed.first("\"challenge_id\": (\\d+)", standIn.get("get-dashboard-challanges", token));
        Challenge challenge = new Challenge();
        challenge.setId(Integer.parseInt(id));
        challenge.setTitle("Crossbar duel");
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_CHALLENGE", challenge);
        NavController nav = recordVideo(args);
        assertEquals("Crossbar duel", ((TextView) shown().requireView().findViewById(R.id.titleEditText)).getText().toString());
        shown().requireView().findViewById(R.id.submitButton).performClick();
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.challengeCompleteDialog);
        assertEquals(R.id.challengeCompleteDialog, nav.getCurrentDestination().getId());
        String mine = standIn.get("get-dashboard-challanges", token);
        assertTrue(mine, mine.contains("\"is_opponent_accept\": 1"));
    }
}
