package com.cyrelin.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity;
import com.cyrelin.app.ui.inapp.InAppActivity;
import com.cyrelin.app.ui.authentication.signup.SignUpFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AuthScreens {

    /** Fills the sign-up form reached from the landing and sends it. */
    static FragmentActivity signUp(String email, String clubCode) {
        FragmentActivity auth = launch();
        click(shown(auth), R.id.signUpButton);
        Fragment signUp = shown(auth);
        assertTrue(signUp instanceof SignUpFragment);
        type(signUp, R.id.nameEditText, "Robin New");
        type(signUp, R.id.emailEditText, email);
        type(signUp, R.id.userNameEditText, "robin");
        type(signUp, R.id.passwordEditText, "secret123");
        type(signUp, R.id.clubCodeEditText, clubCode);
        ((CheckBox) signUp.requireView().findViewById(R.id.agreementCheckBox)).setChecked(true);
        click(signUp, R.id.signUpButton);
        return auth;
    }

    @Test
    public void signUpWithTheCodeOfAClubWhosePlayersPayMeetsThePlans() throws Exception {
        startServer();
        FragmentActivity auth = signUp("robin@footy.test", "CYRFC");

        assertEquals(InAppActivity.class.getName(), nextStarted(auth).getComponent().getClassName());
        assertFalse(session().getToken().isEmpty());
        assertTrue(session().getUserId() > 0);
    }

    @Test
    public void invalidEmailIsMarkedAndNothingIsSent() throws Exception {
        FragmentActivity auth = signUp("robin-at-footy", "");

        EditText email = shown(auth).requireView().findViewById(R.id.emailEditText);
        assertEquals(auth.getString(R.string.error_msg_email), String.valueOf(email.getError()));
        assertEquals(null, session().getToken());
    }
}
