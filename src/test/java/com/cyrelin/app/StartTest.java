package com.cyrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.cyrelin.app.ui.authentication.AuthenticationActivity;
import com.cyrelin.app.ui.authentication.AuthenticationFragment;
import com.cyrelin.app.ui.splash.SplashActivity;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void splashRoutesNewUserToSignInLanding() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        Fragment host = auth.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        Fragment landing = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(landing instanceof AuthenticationFragment);
        assertTrue(landing.requireView().findViewById(R.id.signInButton).isShown());
        assertTrue(landing.requireView().findViewById(R.id.signUpButton).isShown());
    }
}
