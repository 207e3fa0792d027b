package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.home.HomeActivity;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a private match the player sends the result; the completion message tells how it ended. */
@RunWith(RobolectricTestRunner.class)
public class MatchResultTest extends HomeStandInFixture {

    private String post(String path, String token, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.port + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            return in.readLine();
        }
    }

    private static String first(String pattern, String text) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        assertTrue(text, m.find());
        return m.group(1);
    }

    /** The signed-in player challenges a new user to a private match; accepted says whether the user takes it on. */
    private String privateMatch(String player, boolean accepted) throws Exception {
        String rival = post("registration", null,
                "{\"name\":\"Rival\",\"email\":\"rival@footy.test\",\"username\":\"rival\",\"password\":\"secret123\"}");
        String rivalId = first("\"id\": (\\d+)", rival), rivalToken = first("\"token\": \"([^\"]+)\"", rival);
        post("create-challange", player, "{\"type\":\"private\",\"opponent_user_id\":" + rivalId + ",\"challenge_exercise_id\":3}");
        String id = first("\"challenge_id\": (\\d+)", standIn.get("get-dashboard-challanges", player));
        if (accepted) {
            post("accept-challange", rivalToken, "{\"challenge_id\":" + id + ",\"is_opponent_accept\":1}");
            post("submit-private-result", rivalToken, "{\"challenge_id\":" + id + ",\"result\":\"loss\"}");
        }
        return id;
    }

    /** The result screen as the preview's timer opens it. */
    private NavController resultScreen(String challengeId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
        Bundle args = new Bundle();
        args.putInt("INTENT_EXTRA_CHALLENGE_ID", Integer.parseInt(challengeId));
        nav.navigate(R.id.matchResultFragment, args);
        HomeStandIn.idleUntil(() -> false);
        home.findViewById(R.id.winButton).performClick();
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.challengeCompleteDialog);
        return nav;
    }

    @Test
    public void winAgainstTheRivalsLossIsCongratulated() throws Exception {
        standIn = HomeStandIn.start();
        String id = privateMatch(standIn.signIn(), true);
        NavController nav = resultScreen(id);
        assertEquals(R.id.challengeCompleteDialog, nav.getCurrentDestination().getId());
        assertEquals("Congratulations!", nav.getBackStackEntry(R.id.challengeCompleteDialog).getArguments().getString("INTENT_EXTRA_TITLE"));
    }

    @Test
    public void resultOfAMatchNotAcceptedIsRefused() throws Exception {
        standIn = HomeStandIn.start();
        String id = privateMatch(standIn.signIn(), false);
        NavController nav = resultScreen(id);
        assertEquals(R.id.matchResultFragment, nav.getCurrentDestination().getId());
    }
}
