package com.cyrelin.app.coach;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.network.ApiResult;
import app.network.ApiService;
import app.preferences.PreferenceStore;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.common.model.UserModel;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The coach screens' test host: the stand-in backend, a signed-in coach and the home graph in a plain activity. */
public final class CoachScreens {

    Process server;
    AppCompatActivity activity;
    NavController nav;
    private org.robolectric.android.controller.ActivityController<Host> controller;

    /** Starts the stand-in (or, with up false, only points the app at a port nobody listens on). */
    CoachScreens(boolean up) throws Exception {
        this(up, "player@footy.test");
    }

    /** As above, signed in as the stand-in user with this email (coach@footy.test has the coach role). */
    CoachScreens(boolean up, String email) throws Exception {
        com.cyrelin.app.auth.AuthScreens.forgetEarlierSnackbars();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GlobalContext.INSTANCE.get().setProperty("base_url", "http://127.0.0.1:" + port + "/");
        if (!up) return;
        server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(String.valueOf(out.readLine()).startsWith("stand-in backend on"));
        ApiService api = KoinJavaComponent.get(ApiService.class);
        SignInRequest signIn = new SignInRequest(email, "secret123", "", "android");
        UserModel model = (UserModel) ((ApiResult.Success<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.login(signIn, (Continuation) cont))).getData();
        KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).saveToken(model.getUserMeta().getToken());
        KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).saveUser(model.getUser());
    }

    /** Shows the home graph's destination as the first screen of a plain activity. */
    Fragment open(int destination, Bundle args) {
        controller = Robolectric.buildActivity(Host.class).setup();
        activity = controller.get();
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.navHostFragment, host).commitNow();
        nav = host.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.navigation.home);
        graph.setStartDestination(destination);
        nav.setGraph(graph, args);
        ShadowLooper.idleMainLooper();
        return shown();
    }

    Fragment shown() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Lets the main looper run until the condition holds (network answers come back on it). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.call());
    }

    /** Lays a view out on a 1000x4000 screen, so its lists bind their rows. */
    static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 4000);
    }

    /** Clicks the view that opens an options sheet, picks one option and submits it. */
    public static void pick(Fragment owner, int opener, String tag, int option) {
        pick(owner, owner.requireView().findViewById(opener), tag, option);
    }

    /** The same with the opening view itself (a list row's), the sheet being [owner]'s child. */
    public static void pick(Fragment owner, View opener, String tag, int option) {
        opener.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) owner.getChildFragmentManager().findFragmentByTag(tag);
        RecyclerView options = sheet.requireView().findViewById(R.id.optionsRecyclerView);
        lay(options);
        options.getChildAt(option).performClick();
        sheet.requireView().findViewById(R.id.submitButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    static CharSequence text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText();
    }

    void stop() throws InterruptedException {
        // the screens leave EventBus as when the user leaves: a later test's submit would otherwise reach this one's too
        if (controller != null) controller.pause().stop();
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
        GlobalContext.INSTANCE.stopKoin();
    }

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout frame = new android.widget.FrameLayout(this);
            frame.setId(R.id.navHostFragment);
            setContentView(frame);
        }
    }
}
