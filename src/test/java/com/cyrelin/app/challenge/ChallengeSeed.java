package com.cyrelin.app.challenge;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.ui.home.HomeActivity;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Challenges set up on the stand-in by another player (its own HTTP calls), and home opened on the Challenge tab. */
public final class ChallengeSeed {
    private ChallengeSeed() {}

    /** POSTs JSON, or multipart with a video part when videoPart is given (fields: name, value, ...); returns the body. */
    public static String post(HomeStandIn standIn, String path, String token, String json, String[] fields, String videoPart) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.port + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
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

    static String first(String pattern, String text) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        assertTrue(text, m.find());
        return m.group(1);
    }

    /** A second player; returns {id, token}. */
    public static String[] rival(HomeStandIn standIn) throws Exception {
        String rival = post(standIn, "registration", null,
                "{\"name\":\"Rival\",\"email\":\"rival@footy.test\",\"username\":\"rival\",\"password\":\"secret123\"}", null, null);
        return new String[] {first("\"id\": (\\d+)", rival), first("\"token\": \"([^\"]+)\"", rival)};
    }

    /** A rival's public match on exercise 2 that the signed-in player accepted; returns its id. */
    static String acceptedPublicMatch(HomeStandIn standIn, String token) throws Exception {
        String[] rival = rival(standIn);
        post(standIn, "create-challange", rival[1], null, new String[] {"type", "public", "opponent_user_id", me(),
                "challenge_exercise_id", "2", "title", "Crossbar duel"}, "from_user_video");
        String id = first("\"challenge_id\": (\\d+)", standIn.get("get-dashboard-challanges", token));
        post(standIn, "accept-challange", token, null, new String[] {"challenge_id", id, "is_opponent_accept", "1"}, "opponent_user_video");
        return id;
    }

    /** The signed-in player's id. */
    public static String me() {
        app.preferences.PreferenceStore prefs = org.koin.java.KoinJavaComponent.get(app.preferences.PreferenceStore.class);
        return String.valueOf(prefs.getUser().getId());
    }

    /** Home started as the app starts it, on the Challenge tab. */
    static HomeActivity challengeTab() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        home.findViewById(R.id.menuChallenge).performClick();
        HomeStandIn.idleUntil(() -> false);
        return home;
    }

    static NavController nav(HomeActivity home) {
        return ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
    }

    static androidx.fragment.app.Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The list's row at [position], laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
