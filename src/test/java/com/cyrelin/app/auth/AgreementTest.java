package com.cyrelin.app.auth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.agreement.AgreementActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest extends AuthScreens {

    @Test
    public void privacyLinkOfSignUpShowsThePrivacyPolicy() throws Exception {
        startServer();
        FragmentActivity auth = launch();
        click(shown(auth), R.id.signUpButton);
        TextView agreement = shown(auth).requireView().findViewById(R.id.agreementTextView);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(agreement);

        Intent intent = nextStarted(auth);
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("privacy-policy", intent.getStringExtra("INTENT_EXTRA_SLUG"));
        FragmentActivity terms = open(intent);
        waitUntil(() -> "Privacy Policy".contentEquals(
                ((TextView) shown(terms).requireView().findViewById(R.id.headerTextView)).getText()));
    }
}
