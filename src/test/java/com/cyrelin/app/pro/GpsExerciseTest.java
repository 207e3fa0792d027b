package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import app.network.ApiResult;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.common.model.AlvoZoModel;
import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment;
import com.cyrelin.app.ui.home.pro.program.session.type.GPSTimeExerciseFragment;
import com.cyrelin.app.ui.home.pro.program.session.type.WorkoutSummaryFragment;
import com.cyrelin.app.utils.common.LocationUpdatesService;
import f4.ProTestingViewModel;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** GPS exercises: a testing section's "Begin" opens them; the device's location updates count the run; completion reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class GpsExerciseTest {
    private ProStandIn standIn;
    private ShadowLocationManager locations;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    /** The device: location permission granted, location on or off, and the system starting the bound location service. */
    private void device(boolean locationOn) throws Exception {
        standIn = new ProStandIn(true);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        locations = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(locationOn);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (!locationOn) return;
        Intent intent = new Intent(app, LocationUpdatesService.class);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class, intent).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, LocationUpdatesService.class), service.onBind(intent));
    }

    /** Opens the testing section [name] and begins it, accepting the location prompt. */
    private Fragment begin(String name) throws Exception {
        standIn.openTestingSection(name);
        standIn.current().requireView().findViewById(R.id.beginSessionButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        standIn.settle();
        return standIn.current();
    }

    /** Answers the screen's last permission request as the system does (the result of the request's system screen): [granted] for all it asked for, or denied. */
    private void answerPermissions(Fragment run, boolean granted) {
        ShadowActivity activity = Shadows.shadowOf(run.requireActivity());
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void moveTo(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(0.0);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void runFor(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The server's record of the section's exercise [id]. */
    private AlvoZo onServer(int sectionId, int id) throws Exception {
        ProTestingViewModel model = KoinJavaComponent.get(ProTestingViewModel.class);
        model.loadExercise(sectionId, "", "Testing");
        HomeStandIn.idleUntil(() -> model.getExerciseResult().getValue() instanceof ApiResult.Success);
        AlvoZoModel list = (AlvoZoModel) ((ApiResult.Success<?>) model.getExerciseResult().getValue()).getData();
        for (AlvoZo exercise : list.getData()) if (exercise.getId() == id) return exercise;
        throw new AssertionError("no exercise " + id);
    }

    @Test
    public void aDistanceRunCountsTheLocationUpdatesAndSendsItsTimeWhenTheDistanceIsRun() throws Exception {
        device(true);
        Fragment run = begin("Distance run");
        assertTrue(run instanceof GPSDistanceExerciseFragment);
        GPSDistanceExerciseFragment distance = (GPSDistanceExerciseFragment) run;
        assertEquals("12 minute run", distance.getExercise().getName());
        moveTo(0.0);
        runFor(40);
        moveTo(0.01);
        assertEquals(1.11, distance.getTotalDistance(), 0.01);
        assertTrue(ProStandIn.texts(run.requireView()).contains("1.11 km"));
        runFor(40);
        moveTo(0.02);
        standIn.settle();

        Fragment summary = standIn.current();
        assertTrue(summary instanceof WorkoutSummaryFragment);
        assertEquals("2000", summary.requireArguments().getString("INTENT_EXTRA_DISTANCE"));
        assertEquals(103, summary.requireArguments().getInt("INTENT_EXTRA_EXERCISE_ID"));
        AlvoZo saved = onServer(2, 103);
        assertEquals(Integer.valueOf(1), saved.isComplete());
        assertEquals(Integer.valueOf(80), saved.getUserScore());
    }

    @Test
    public void theLocationPermissionDeniedOnceShowsItsRationaleAndBackgroundLocationDeniedOffersTheAppSettings() throws Exception {
        device(true);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        Fragment run = begin("Distance run");
        answerPermissions(run, false);
        assertTrue(ProStandIn.texts(run.requireActivity().getWindow().getDecorView()).contains(run.getString(R.string.rationale_location)));
        runFor(5);
        assertEquals(0L, ((GPSDistanceExerciseFragment) run).getElapsedSeconds());

        Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        run = begin("Distance run");
        answerPermissions(run, true);
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Shadows.shadowOf(run.requireActivity()).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(!ProStandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.getString(R.string.msg_location_permission_settings_inadequate)));   // not before the answer
        answerPermissions(run, false);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ProStandIn.texts(settings.getWindow().getDecorView()).contains(run.getString(R.string.msg_location_permission_settings_inadequate)));
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Shadows.shadowOf(run.requireActivity()).getNextStartedActivity().getAction());
        runFor(5);
        assertEquals(0L, ((GPSDistanceExerciseFragment) run).getElapsedSeconds());
    }

    @Test
    public void aTimeRunSendsTheMetresRunWhenTheTimeIsUp() throws Exception {
        device(true);
        Fragment run = begin("Endurance run");
        assertTrue(run instanceof GPSTimeExerciseFragment);
        moveTo(0.0);
        runFor(100);
        moveTo(0.001);
        assertEquals(110.6, ((GPSTimeExerciseFragment) run).getDistanceMeters(), 0.5);
        runFor(200);
        standIn.settle();

        Fragment summary = standIn.current();
        assertTrue(summary instanceof WorkoutSummaryFragment);
        assertEquals("5 minute run", summary.requireArguments().getString("INTENT_EXTRA_TITLE"));
        assertEquals("110.57", summary.requireArguments().getString("INTENT_EXTRA_DISTANCE"));
        AlvoZo saved = onServer(4, 106);
        assertEquals(Integer.valueOf(1), saved.isComplete());
        assertEquals(Integer.valueOf(110), saved.getUserScore());
    }

    @Test
    public void withTheLocationOffTheRunOffersTheSettingsAndCountsNothing() throws Exception {
        device(false);
        Fragment run = begin("Endurance run");
        assertTrue(run instanceof GPSTimeExerciseFragment);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ProStandIn.texts(prompt.getWindow().getDecorView()).contains(run.getString(R.string.msg_location_settings_off)));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent settings = Shadows.shadowOf(run.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        runFor(400);
        assertEquals(R.id.gPSTimeExerciseFragment, standIn.navController.getCurrentDestination().getId());
    }

    @Test
    public void withoutAConnectionTheFinishedRunSaysSoAndStays() throws Exception {
        device(true);
        Fragment run = begin("Endurance run");
        moveTo(0.0);
        moveTo(0.001);
        standIn.stopServer();
        run.requireView().findViewById(R.id.finishButton).performClick();
        standIn.settle();
        assertEquals(R.id.gPSTimeExerciseFragment, standIn.navController.getCurrentDestination().getId());
        assertTrue(ProStandIn.texts(run.requireActivity().getWindow().getDecorView()).contains(run.getString(R.string.no_internet_message)));
    }
}
