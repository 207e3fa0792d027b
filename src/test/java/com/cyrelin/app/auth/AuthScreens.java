package com.cyrelin.app.auth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.preferences.PreferenceStore;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.AuthenticationActivity;
import com.cyrelin.app.ui.splash.SplashActivity;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;

/** What the authentication tests share: the backend stand-in, the app's start and waiting for its answers. */
public abstract class AuthScreens {

    private Process server;

    /**
     * Material's SnackbarManager is one per process, and Robolectric drops the messages an earlier test left queued, its
     * snackbar's timeout among them: that snackbar would stay the current one, and the snackbar this test waits for would
     * queue behind it, held only weakly, so a garbage collection could lose it. Each test starts with none, as a process does.
     */
    @Before
    public void startWithoutSnackbars() throws Exception {
        forgetEarlierSnackbars();
    }

    /** As above, for the other screens' helpers, which call it as each test starts. */
    public static void forgetEarlierSnackbars() throws Exception {
        java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /**
     * Lets the snackbar on show time out and slide away (Robolectric's clock stands still between idles), so that a test's
     * next snackbar shows at once rather than queue behind it, held weakly and open to the same loss.
     */
    public static void waitOutSnackbar() {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @After
    public void stop() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
        GlobalContext.INSTANCE.stopKoin();
    }

    /** Starts stubs/server.py (with an optional seed file) and points the app's Retrofit at it. */
    void startServer(String... seed) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ProcessBuilder builder = seed.length == 0
                ? new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                : new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port), seed[0]);
        server = builder.redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(String.valueOf(out.readLine()).startsWith("stand-in backend on"));
        GlobalContext.INSTANCE.get().setProperty("base_url", "http://127.0.0.1:" + port + "/");
    }

    void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    /** The app from its launcher: the splash, then the activity it starts. */
    static FragmentActivity launch() {
        online();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        return open(shadowOf(splash).getNextStartedActivity());
    }

    /** The device has an internet connection (the screens check it before calling the server). */
    public static void online() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Builds the activity an intent names, as the system would start it. */
    static FragmentActivity open(Intent intent) {
        assertNotNull(intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The sign-in screen, reached from the landing's sign-in button. */
    static FragmentActivity openSignIn() {
        FragmentActivity auth = launch();
        assertTrue(auth instanceof AuthenticationActivity);
        click(shown(auth), R.id.signInButton);
        return auth;
    }

    /** The fragment the activity's navigation host shows. */
    static Fragment shown(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.requireView().findViewById(id)).setText(text);
    }

    /** Runs the main looper until [condition] holds (the server answers on another thread). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < 1500 && !holds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            holds = condition.getAsBoolean();
        }
        assertTrue(holds);
    }

    /** Waits for the next activity [activity] starts. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Whether a view under [root] shows [text] (e.g. a snackbar). */
    static boolean showsText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static PreferenceStore session() {
        return KoinJavaComponent.get(PreferenceStore.class);
    }
}
