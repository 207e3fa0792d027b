package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.navigation.NavController;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.ChallengeExercise;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.ui.home.challenge.create.CreateChallengeFragment;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Create a challenge (random opponent, exercise, recorded video, submit); reject one sent to me. */
@RunWith(RobolectricTestRunner.class)
public class CreateChallengeTest extends HomeStandInFixture {

    @Test
    public void createsAChallengeWithARandomOpponentAnExerciseAndTheRecordedVideo() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        HomeActivity home = ChallengeSeed.challengeTab();
        NavController nav = ChallengeSeed.nav(home);
        nav.navigate(R.id.action_menuChallenge_to_createChallengeFragment);
        HomeStandIn.idleUntil(() -> false);
        CreateChallengeFragment create = (CreateChallengeFragment) ChallengeSeed.shown(home);
        create.requireView().findViewById(R.id.randomOpponentButton).performClick();
        HomeStandIn.idleUntil(() -> create.getViewModel().getOpponentUser() != null);
        assertTrue(create.getViewModel().getOpponentUser() != null);

        create.requireView().findViewById(R.id.exerciseButton).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.challengeExerciseFragment, nav.getCurrentDestination().getId());
        ChallengeExercise exercise = new ChallengeExercise();   // handed back as the picker's OK button does
        exercise.setId(1);
        exercise.setName("Keepy-uppy");
        nav.getPreviousBackStackEntry().getSavedStateHandle().set("INTENT_EXTRA_IS_DISPLAY_PRIVATE", false);
        nav.getPreviousBackStackEntry().getSavedStateHandle().set("INTENT_EXTRA_CHALLENGE_EXERCISE", exercise);
        nav.popBackStack();
        HomeStandIn.idleUntil(() -> false);
        assertEquals("Keepy-uppy", ((TextView) create.requireView().findViewById(R.id.exerciseButton)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        create.requireView().findViewById(R.id.createMatchButton).performClick();
        ShadowActivity.IntentForResult recording = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recording.intent.getAction());
        try (FileOutputStream out = new FileOutputStream(create.getVideoUrl())) {   // the camera records into the file
            out.write(new byte[100_000]);
        }
        shadowOf(home).receiveResult(recording.intent, Activity.RESULT_OK, new Intent());
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.submitChallengeFragment);
        assertEquals(R.id.submitChallengeFragment, nav.getCurrentDestination().getId());

        View submit = ChallengeSeed.shown(home).requireView();
        assertEquals("Keepy-uppy", ((TextView) submit.findViewById(R.id.typeTextView)).getText().toString());
        ((TextView) submit.findViewById(R.id.titleEditText)).setText("Random duel");
        submit.findViewById(R.id.submitButton).performClick();
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.challengeCompleteDialog);
        assertEquals(R.id.challengeCompleteDialog, nav.getCurrentDestination().getId());
        String mine = standIn.get("get-dashboard-challanges", token);
        assertTrue(mine, mine.contains("\"title\": \"Random duel\"") && mine.contains("/uploads/"));
    }

    /** The rival challenges me publicly; I open it as the Challenge tab does, on the create screen. */
    private View challengeSentToMe(String[] rival, HomeActivity[] home) throws Exception {
        ChallengeSeed.post(standIn, "create-challange", rival[1], null, new String[] {"type", "public", "opponent_user_id", ChallengeSeed.me(),
                "challenge_exercise_id", "2", "title", "Crossbar duel"}, "from_user_video");
        home[0] = ChallengeSeed.challengeTab();
        String id = ChallengeSeed.first("\"challenge_id\": (\\d+)", standIn.get("get-dashboard-challanges", rival[1]));
        Bundle args = new Bundle();
        args.putInt("INTENT_EXTRA_CHALLENGE_ID", Integer.parseInt(id));
        ChallengeSeed.nav(home[0]).navigate(R.id.action_menuChallenge_to_createChallengeFragment, args);
        HomeStandIn.idleUntil(() -> false);
        View create = ChallengeSeed.shown(home[0]).requireView();
        HomeStandIn.idleUntil(() -> create.findViewById(R.id.rejectMatchButton).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, create.findViewById(R.id.acceptMatchButton).getVisibility());
        assertEquals("Crossbar shots", ((TextView) create.findViewById(R.id.exerciseButton)).getText().toString());
        assertEquals("Rival", ((TextView) create.findViewById(R.id.userTextView)).getText().toString());   // the one who sent it
        return create;
    }

    @Test
    public void rejectsAChallengeSentToMe() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        String[] rival = ChallengeSeed.rival(standIn);
        HomeActivity[] home = new HomeActivity[1];
        challengeSentToMe(rival, home).findViewById(R.id.rejectMatchButton).performClick();
        NavController nav = ChallengeSeed.nav(home[0]);
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.menuChallenge);
        assertEquals(R.id.menuChallenge, nav.getCurrentDestination().getId());
        assertFalse(standIn.get("get-dashboard-challanges", token).contains("Crossbar duel"));   // rejected ones are gone
    }

    @Test
    public void rejectingAWithdrawnChallengeKeepsTheScreen() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        String[] rival = ChallengeSeed.rival(standIn);
        HomeActivity[] home = new HomeActivity[1];
        View create = challengeSentToMe(rival, home);
        String id = ChallengeSeed.first("\"challenge_id\": (\\d+)", standIn.get("get-dashboard-challanges", rival[1]));
        ChallengeSeed.post(standIn, "delete-challange", rival[1], "{\"challenge_id\":" + id + "}", null, null);
        create.findViewById(R.id.rejectMatchButton).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.createChallengeFragment, ChallengeSeed.nav(home[0]).getCurrentDestination().getId());
    }
}
