package com.cyrelin.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.signin.SignInFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AuthScreens {

    @Test
    public void signInSavesTheUnpaidUserAndMeetsThePlansWhoseSkipGoesHomeUnpaid() throws Exception {
        startServer();
        FragmentActivity auth = openSignIn();
        Fragment signIn = shown(auth);
        assertTrue(signIn instanceof SignInFragment);
        type(signIn, R.id.emailEditText, "player@footy.test");
        type(signIn, R.id.passwordEditText, "secret123");
        click(signIn, R.id.signInButton);
        FragmentActivity plans = open(nextStarted(auth));
        assertTrue(plans instanceof com.cyrelin.app.ui.inapp.InAppActivity);
        assertTrue(auth.isFinishing());
        plans.findViewById(R.id.skipButton).performClick();
        assertEquals("com.cyrelin.app.ui.home.HomeActivity", nextStarted(plans).getComponent().getClassName());
        assertTrue(extensions.UserExtensionsKt.isFreeTrialUser(session().getUser()));
        assertEquals("player", session().getUser().getUsername());
        assertFalse(session().getToken().isEmpty());
        assertTrue(session().isRegistrationComplete());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        startServer();
        FragmentActivity auth = openSignIn();
        Fragment signIn = shown(auth);
        type(signIn, R.id.emailEditText, "player");
        type(signIn, R.id.passwordEditText, "wrong-one");
        click(signIn, R.id.signInButton);

        waitUntil(() -> showsText(auth.getWindow().getDecorView(), "These credentials do not match our records."));
        assertNull(session().getUser());
    }

    @Test
    public void emptyEmailIsMarkedOnTheField() throws Exception {
        FragmentActivity auth = openSignIn();
        Fragment signIn = shown(auth);
        type(signIn, R.id.passwordEditText, "secret123");
        click(signIn, R.id.signInButton);

        EditText email = signIn.requireView().findViewById(R.id.emailEditText);
        assertEquals(auth.getString(R.string.error_msg_email_username), String.valueOf(email.getError()));
    }

    @Test
    public void serverOutOfReachShowsNoConnection() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            org.koin.core.context.GlobalContext.INSTANCE.get().setProperty("base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        FragmentActivity auth = openSignIn();
        Fragment signIn = shown(auth);
        type(signIn, R.id.emailEditText, "player");
        type(signIn, R.id.passwordEditText, "secret123");
        click(signIn, R.id.signInButton);

        waitUntil(() -> showsText(auth.getWindow().getDecorView(), auth.getString(R.string.no_internet_message)));
        assertNull(session().getUser());
    }
}
