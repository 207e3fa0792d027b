package com.cyrelin.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.fragment.app.FragmentActivity;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity;
import com.cyrelin.app.ui.common.model.User;
import com.cyrelin.app.ui.splash.SplashActivity;
import com.squareup.moshi.Moshi;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CompleteProfileTest extends AuthScreens {

    /** Signs up in CYRFC (whose players pay) and skips the plans screen it meets. */
    private static FragmentActivity signUpAndSkipPlans() throws InterruptedException {
        FragmentActivity plans = open(nextStarted(SignUpTest.signUp("robin@footy.test", "CYRFC")));
        plans.findViewById(R.id.skipButton).performClick();
        FragmentActivity profile = open(nextStarted(plans));
        Spinner positions = profile.findViewById(R.id.positionSpinner);
        waitUntil(() -> positions.getAdapter() != null && positions.getAdapter().getCount() > 0);
        return profile;
    }

    @Test
    public void completedProfileIsSavedAndTheUserGoesHome() throws Exception {
        startServer();
        FragmentActivity profile = signUpAndSkipPlans();
        Spinner positions = profile.findViewById(R.id.positionSpinner);
        waitUntil(() -> positions.getAdapter() != null && positions.getAdapter().getCount() > 0);

        // the photo sheet closes once Camera or Gallery is chosen
        for (int source : new int[]{R.id.tvCamera, R.id.tvGallery}) {
            profile.findViewById(R.id.profileImageView).performClick();
            ShadowLooper.idleMainLooper();
            profile.getSupportFragmentManager().findFragmentByTag("ProfilePic").requireView().findViewById(source).performClick();
            ShadowLooper.idleMainLooper();
            assertNull(profile.getSupportFragmentManager().findFragmentByTag("ProfilePic"));
            shadowOf(profile).getNextStartedActivity();
        }

        profile.findViewById(R.id.ageEditText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2009, 2, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((Spinner) profile.findViewById(R.id.genderSpinner)).setSelection(1);
        positions.setSelection(2);
        profile.findViewById(R.id.submitButton).performClick();

        assertEquals("com.cyrelin.app.ui.home.HomeActivity", nextStarted(profile).getComponent().getClassName());
        User user = session().getUser();
        assertEquals("2009-03-02", user.getDob());
        assertEquals("Female", user.getGender());
        assertEquals(1, user.isRegistrationComplete());
        assertTrue(session().isLoggedIn());
    }

    @Test
    public void submitWithoutDateOfBirthIsMarked() throws Exception {
        startServer();
        FragmentActivity profile = signUpAndSkipPlans();
        profile.findViewById(R.id.submitButton).performClick();
        ShadowLooper.idleMainLooper();

        EditText age = profile.findViewById(R.id.ageEditText);
        assertEquals(profile.getString(R.string.error_msg_select_dob), String.valueOf(age.getError()));

        // picking a date clears the mark
        age.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2009, 2, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(age.getError());
    }

    @Test
    public void submitBeforeAnyPositionCameStaysOnTheScreen() throws Exception {
        startServer();
        FragmentActivity plans = open(nextStarted(SignUpTest.signUp("robin@footy.test", "CYRFC")));
        stopServer();
        plans.findViewById(R.id.skipButton).performClick();
        FragmentActivity profile = open(nextStarted(plans));
        ShadowLooper.idleMainLooper();
        profile.findViewById(R.id.submitButton).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void splashSendsASavedLoginWithoutCompleteProfileToCompleteProfile() throws Exception {
        Moshi moshi = KoinJavaComponent.get(Moshi.class);
        session().saveUser(moshi.adapter(User.class).fromJson(
                "{\"id\": 7, \"email\": \"robin@footy.test\", \"is_registrationComplete\": 0}"));
        session().setLoggedIn(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
    }
}
