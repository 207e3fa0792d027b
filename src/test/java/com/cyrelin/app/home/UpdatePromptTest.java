package com.cyrelin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.HomeActivity;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import home.notifications.InstallStateListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The in-app update prompt of the home screen (Play's app-update library). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest extends HomeStandInFixture {

    @Test
    public void noUpdateShowsNothingADownloadedOneOffersRestart() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(home.authManager);
        assertNull(home.findViewById(R.id.snackbar_text));

        new InstallStateListener(home).onStateUpdate(InstallState.zza(11, 100, 100, 0, home.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.msg_update_downloaded),
                ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void anAvailableUpdateStartsTheFlexibleFlow() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.create().get();
        // Play offers a flexible update (the app-update library's own fake of the Play Store)
        FakeAppUpdateManager play = new FakeAppUpdateManager(home);
        play.setUpdateAvailable(1000, AppUpdateType.FLEXIBLE);
        home.authManager = play;
        controller.start().resume();
        ShadowLooper.idleMainLooper();

        assertTrue(play.isConfirmationDialogVisible());
        assertEquals(Integer.valueOf(AppUpdateType.FLEXIBLE), play.getTypeForUpdateInProgress());
    }
}
