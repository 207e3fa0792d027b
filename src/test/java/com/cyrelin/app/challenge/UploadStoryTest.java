package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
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
import org.robolectric.Shadows;

/** The sheet's gallery row picks a video; a chosen video goes through VideoTrimmingFragment to UploadVideoFragment and is uploaded as a story. */
@RunWith(RobolectricTestRunner.class)
public class UploadStoryTest extends HomeStandInFixture {

    private HomeActivity home;
    private String token;

    /** Home on the Challenge tab, then the chosen video handed to the trimming screen as CreateChallengeFragment does. */
    private NavController chooseVideo() throws Exception {
        token = standIn.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        home = controller.setup().get();
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
        home.findViewById(R.id.menuChallenge).performClick();
        nav.navigate(R.id.action_menuChallenge_to_createChallengeFragment);   // "Upload video", then the sheet's gallery row
        HomeStandIn.idleUntil(() -> false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        shown(nav, home).requireView().findViewById(R.id.uploadVideoButton).performClick();
        HomeStandIn.idleUntil(() -> false);
        ((Fragment) shown(nav, home).getChildFragmentManager().findFragmentByTag("ImagePickerDialogFragment"))
                .requireView().findViewById(R.id.tvGallery).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, Shadows.shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[200_000]);
        }
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_VIDEO_URL", video.getAbsolutePath());
        args.putBoolean("INTENT_EXTRA_IS_UPLOAD_VIDEO", true);
        nav.navigate(R.id.videoTrimmingFragment, args);
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.uploadVideoFragment);
        assertEquals(R.id.uploadVideoFragment, nav.getCurrentDestination().getId());
        return nav;
    }

    private static void pickHashTag(NavController nav, int id, String name) {
        HashTag tag = new HashTag();
        tag.setId(id);
        tag.setName(name);
        ArrayList<HashTag> tags = new ArrayList<>();
        tags.add(tag);
        nav.getCurrentBackStackEntry().getSavedStateHandle().set("INTENT_EXTRA_HASH_TAG", tags);
    }

    /** The stories the stand-in's feed holds (POST get-news-feeds, as the feed screen asks). */
    private String stories() throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + standIn.port + "/get-news-feeds").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write("{\"content_type\":\"stories\",\"pagesize\":50}".getBytes());
        try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static Fragment shown(NavController nav, HomeActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getFragments().get(host.getChildFragmentManager().getFragments().size() - 1);
    }

    @Test
    public void uploadsTheStoryWithItsHashtags() throws Exception {
        standIn = HomeStandIn.start();
        NavController nav = chooseVideo();
        Fragment upload = shown(nav, home);
        upload.requireView().findViewById(R.id.submitButton).performClick();   // no hashtag yet: nothing is sent
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.uploadVideoFragment, nav.getCurrentDestination().getId());

        pickHashTag(nav, 2, "skills");
        HomeStandIn.idleUntil(() -> false);
        assertEquals("#skills", text(upload, R.id.hashTagEditText));
        ((TextView) upload.requireView().findViewById(R.id.describeVideoEditText)).setText("Rainbow flick");
        upload.requireView().findViewById(R.id.submitButton).performClick();
        HomeStandIn.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.challengeCompleteDialog);
        assertEquals(R.id.challengeCompleteDialog, nav.getCurrentDestination().getId());
        String feed = stories();
        assertTrue(feed, feed.contains("\"description\": \"Rainbow flick\"") && feed.contains("\"user_stories_hashtags\": \"skills\""));
    }

    @Test
    public void unknownHashtagIsRefusedAndTheScreenStays() throws Exception {
        standIn = HomeStandIn.start();
        NavController nav = chooseVideo();
        Fragment upload = shown(nav, home);
        pickHashTag(nav, 99, "gone");
        HomeStandIn.idleUntil(() -> false);
        String before = stories();
        upload.requireView().findViewById(R.id.submitButton).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(R.id.uploadVideoFragment, nav.getCurrentDestination().getId());
        assertEquals(before, stories());   // the stand-in kept no story
    }
}
