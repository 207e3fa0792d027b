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
import com.cyrelin.app.ui.common.model.Challenge;
import com.cyrelin.app.ui.common.model.ChallengeExercise;
import com.cyrelin.app.ui.common.model.ChallengeUser;
import com.cyrelin.app.ui.common.model.HashTag;
import com.cyrelin.app.ui.home.HomeActivity;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: a recorded video goes through VideoTrimmingFragment to SubmitChallengeFragment, which creates a challenge or accepts one. */
@RunWith(RobolectricTestRunner.class)
public class SubmitChallengeTest {

    private HomeStandIn standIn;
    private HomeActivity home;
    private String token;

    @After
    public void stop() throws InterruptedException {
        if (standIn != null) standIn.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** POSTs to the stand-in: JSON, or multipart with a video part when videoPart is given. */
    private String post(String path, String auth, String json, String[] fields, String videoPart) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.port + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (auth != null) connection.setRequestProperty("Authorization", "Bearer " + auth);
        if (videoPart == null) {
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        } else {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int i = 0; i < fields.length; i += 2) {
                body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + videoPart + "\"; filename=\"v.mp4\"\r\nContent-Type: video/mp4\r\n\r\nvideo\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
            connection.getOutputStream().write(body.toByteArray());
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            return in.readLine();
        }
    }

    private static String first(String pattern, String text) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        assertTrue(text, m.find());
        return m.group(1);
    }

    /** A second player; returns {id, token}. */
    private String[] rival() throws Exception {
        String rival = post("registration", null,
                "{\"name\":\"Rival\",\"email\":\"rival@footy.test\",\"username\":\"rival\",\"password\":\"secret123\"}", null, null);
        return new String[] {first("\"id\": (\\d+)", rival), first("\"token\": \"([^\"]+)\"", rival)};
    }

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
        String[] rival = rival();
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
        String[] rival = rival();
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
        String[] rival = rival();
        app.preferences.PreferenceStore prefs = org.koin.java.KoinJavaComponent.get(app.preferences.PreferenceStore.class);
        String me = String.valueOf(prefs.getUser().getId());
        post("create-challange", rival[1], null, new String[] {"type", "public", "opponent_user_id", me,
                "challenge_exercise_id", "2", "title", "Crossbar duel"}, "from_user_video");
        String id = first("\"challenge_id\": (\\d+)", standIn.get("get-dashboard-challanges", token));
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
