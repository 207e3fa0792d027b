package com.cyrelin.app.auth;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.forgotpassword.ForgotPasswordFragment;
import com.cyrelin.app.ui.authentication.signin.SignInFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AuthScreens {

    @Test
    public void resetLinkIsRequestedAndTheUserReturnsToSignIn() throws Exception {
        startServer();
        FragmentActivity auth = openSignIn();
        click(shown(auth), R.id.forgotPasswordTextView);
        Fragment forgot = shown(auth);
        assertTrue(forgot instanceof ForgotPasswordFragment);
        type(forgot, R.id.emailEditText, "player@footy.test");
        click(forgot, R.id.submitButton);

        waitUntil(() -> showsText(auth.getWindow().getDecorView(), "We have e-mailed your password reset link."));
        assertTrue(shown(auth) instanceof SignInFragment);
    }
}
