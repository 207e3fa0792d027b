package com.cyrelin.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.inapp.ClubDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClubCodeTest extends AuthScreens {

    @Test
    public void playerAskedForANewClubJoinsItByCode() throws Exception {
        // the seeded player whose club asked them to enter a new club code
        startServer();

        FragmentActivity auth = openSignIn();
        type(shown(auth), R.id.emailEditText, "mover");
        type(shown(auth), R.id.passwordEditText, "secret123");
        click(shown(auth), R.id.signInButton);
        ClubDialog[] dialog = new ClubDialog[1];
        waitUntil(() -> (dialog[0] = clubDialog(auth)) != null && dialog[0].getView() != null);
        assertFalse(session().getPlans().isEmpty());

        ((TextView) dialog[0].requireView().findViewById(R.id.clubCodeEditText)).setText("CYRFC");
        dialog[0].requireView().findViewById(R.id.submitButton).performClick();
        ShadowLooper.idleMainLooper();

        waitUntil(() -> "You have joined Cyrelin FC.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("footy_cyrfc_monthly", session().getPlans().get(0).getGoogleSubscriptionId());
    }

    private static ClubDialog clubDialog(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ClubDialog) return (ClubDialog) fragment;
        }
        return null;
    }
}
