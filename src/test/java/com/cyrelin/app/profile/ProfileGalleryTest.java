package com.cyrelin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.home.HomeActivity;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * My profile shows the photos of my gallery (a photo picked from the device's gallery joins them), another
 * player's profile shows theirs (none);
 * the stand-in refuses to delete a photo of someone else. Runs once NewProfileFragment is in the build (it waits for
 * the click dispatchers).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileGalleryTest extends HomeStandInFixture {

    private Response post(String token, String path, RequestBody body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + standIn.port + "/" + path)
                .header("Authorization", "Bearer " + token).post(body).build()).execute();
    }

    private static NavHostFragment host;

    private static HomeActivity home() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return home;
    }

    private static View shown() throws InterruptedException {
        HomeStandIn.idleUntil(() -> false);
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static View openProfile(Bundle args) throws InterruptedException {
        home();
        host.getNavController().navigate(R.id.global_action_profile, args);
        return shown();
    }

    private static int photos(View root) {
        RecyclerView gallery = root.findViewById(R.id.galleryRecyclerView);
        return gallery.getAdapter() == null ? -1 : gallery.getAdapter().getItemCount();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // a picked photo goes through the host's own ImageDecoder, as in AppRun
    public void myGalleryShowsMyPhotoAndAnotherProfileItsOwn() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        RequestBody photo = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "pitch.jpg", RequestBody.create(new byte[]{1, 2, 3}, MediaType.parse("image/jpeg")))
                .build();
        assertTrue(post(token, "upload-profile-image", photo).isSuccessful());

        // my profile, reached from the ranking header's name; a photo opens full screen; my own id keeps "Add photo"
        home().findViewById(R.id.menuRanking).performClick();
        shown().findViewById(R.id.userNameTextView).performClick();
        View mine = shown();
        NavController nav = host.getNavController();
        assertEquals(R.id.profileFragment, nav.getCurrentDestination().getId());
        HomeStandIn.idleUntil(() -> photos(mine) == 1);
        assertEquals(1, photos(mine));
        RecyclerView gallery = mine.findViewById(R.id.galleryRecyclerView);
        gallery.measure(0, 0);
        gallery.layout(0, 0, 1000, 1000);
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(R.id.fullScreenImageFragment, nav.getCurrentDestination().getId());
        Bundle own = new Bundle();
        own.putInt("INTENT_EXTRA_USER_ID", 1);
        View ownProfile = openProfile(own);
        assertEquals(View.VISIBLE, ownProfile.findViewById(R.id.addPhotoButton).getVisibility());
        assertEquals("Add photo", ((TextView) ownProfile.findViewById(R.id.addPhotoButton)).getText().toString());
        assertEquals("Edit profile", ((TextView) ownProfile.findViewById(R.id.editProfileButton)).getText().toString());

        // a real photo picked from the gallery goes through the decoder, is uploaded and joins my gallery
        ownProfile.findViewById(R.id.addPhotoButton).performClick();
        HomeStandIn.idleUntil(() -> false);
        HomeActivity activity = (HomeActivity) host.requireActivity();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditProfilePic")).requireView()
                .findViewById(R.id.tvGallery).performClick();
        Uri picked = Uri.fromFile(new File("stubs/media/feed-quote.png").getAbsoluteFile());
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        HomeStandIn.idleUntil(() -> photos(ownProfile) == 2);
        assertEquals(2, photos(ownProfile));

        Bundle other = new Bundle();
        other.putInt("INTENT_EXTRA_USER_ID", 2);
        View theirs = openProfile(other);
        HomeStandIn.idleUntil(() -> false);
        assertTrue(photos(theirs) <= 0);
    }

    @Test
    public void deletingAPhotoThatIsNotThereIsRefused() throws Exception {
        standIn = HomeStandIn.start();
        String token = standIn.signIn();
        Response answer = post(token, "delete-profile-image",
                RequestBody.create("{\"challenge_match_id\": 99}", MediaType.parse("application/json")));
        assertEquals(404, answer.code());
    }
}
