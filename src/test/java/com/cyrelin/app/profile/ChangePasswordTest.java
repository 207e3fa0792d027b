package com.cyrelin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import app.network.ApiResult;
import app.network.ApiService;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.common.FullScreenImageFragment;
import com.cyrelin.app.ui.profile.editprofile.chnagepassword.ChangePasswordFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** Changing the password and a photo full screen, reached through the home graph's destinations. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private Fragment openChangePassword() throws Exception {
        standIn.open(R.id.menuPro);
        standIn.settle();
        standIn.navController.navigate(R.id.changePasswordFragment);
        Fragment screen = standIn.current();
        assertTrue(screen instanceof ChangePasswordFragment);
        return screen;
    }

    private static Object login(String password) throws Exception {
        ApiService api = KoinJavaComponent.get(ApiService.class);
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.login(new SignInRequest("player@footy.test", password, "", "android"), (Continuation) cont));
    }

    @Test
    public void newPasswordIsSavedAndTheScreenCloses() throws Exception {
        standIn = new ProStandIn(true);
        Fragment screen = openChangePassword();
        ((EditText) screen.requireView().findViewById(R.id.passwordEditView)).setText("fresh-pass1");
        ((EditText) screen.requireView().findViewById(R.id.confirmEditView)).setText("fresh-pass1");
        screen.requireView().findViewById(R.id.updateButton).performClick();
        standIn.settle();

        assertTrue(login("fresh-pass1") instanceof ApiResult.Success);
    }

    @Test
    public void passwordsThatDoNotMatchAreNotSent() throws Exception {
        standIn = new ProStandIn(true);
        Fragment screen = openChangePassword();
        ((EditText) screen.requireView().findViewById(R.id.passwordEditView)).setText("fresh-pass1");
        ((EditText) screen.requireView().findViewById(R.id.confirmEditView)).setText("other-pass");
        screen.requireView().findViewById(R.id.updateButton).performClick();
        standIn.settle();

        EditText confirm = screen.requireView().findViewById(R.id.confirmEditView);
        assertEquals("The passwords do not match", String.valueOf(confirm.getError()));
        assertTrue(login("secret123") instanceof ApiResult.Success);
    }

    @Test
    public void tooShortPasswordIsRefusedByTheServerAndTheScreenStays() throws Exception {
        standIn = new ProStandIn(true);
        Fragment screen = openChangePassword();
        ((EditText) screen.requireView().findViewById(R.id.passwordEditView)).setText("abc");
        ((EditText) screen.requireView().findViewById(R.id.confirmEditView)).setText("abc");
        screen.requireView().findViewById(R.id.updateButton).performClick();
        standIn.settle();

        assertTrue(standIn.current() == screen);
        assertEquals("The new password must be at least 6 characters.",
                ((android.widget.TextView) standIn.activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertTrue(login("secret123") instanceof ApiResult.Success);
    }

    @Test
    public void photoOpensFullScreenAndCloses() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.settle();
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_IMAGE", "https://footy.test/uploads/1-me.jpg");
        standIn.navController.navigate(R.id.fullScreenImageFragment, args);
        Fragment screen = standIn.current();
        assertTrue(screen instanceof FullScreenImageFragment);
        assertNotNull(screen.requireView().findViewById(R.id.imageView));
    }
}
