package com.cyrelin.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.ui.authentication.signin.SignInFragment;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.ui.inapp.InAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AuthScreens {

    /** The seeded player signs in on the sign-in screen; returns the authentication activity. */
    private FragmentActivity signInAsThePlayer() throws Exception {
        startServer();
        FragmentActivity auth = openSignIn();
        Fragment signIn = shown(auth);
        assertTrue(signIn instanceof SignInFragment);
        type(signIn, R.id.emailEditText, "player@footy.test");
        type(signIn, R.id.passwordEditText, "secret123");
        click(signIn, R.id.signInButton);
        return auth;
    }

    @Test
    public void signInSavesTheUnpaidUserAndMeetsThePlansWhoseSkipGoesHomeUnpaid() throws Exception {
        FragmentActivity auth = signInAsThePlayer();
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
    public void aPlanBoughtOnThePlansSignInOpensUnlocksThePaidScreensWithoutSigningInAgain() throws Exception {
        InAppActivity plans = (InAppActivity) open(nextStarted(signInAsThePlayer()));
        PlanPurchase.buyOn(plans);
        assertEquals(HomeActivity.class.getName(), nextStarted(plans).getComponent().getClassName());

        // Home's Pro tab: the Testing card, paid content, opens testing instead of the plans screen.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        home.findViewById(R.id.menuPro).performClick();
        HomeStandIn.idleUntil(() -> false);
        home.findViewById(R.id.testingCardView).performClick();
        HomeStandIn.idleUntil(() -> false);
        assertNull(shadowOf(home).getNextStartedActivity());
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
        assertEquals(R.id.proTestingFragment, nav.getCurrentDestination().getId());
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
