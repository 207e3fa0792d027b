package com.cyrelin.app.train;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import app.network.ApiResult;
import app.network.ApiService;
import app.preferences.PreferenceStore;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.common.model.UserModel;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Train tab's screens against the backend stand-in (stubs/server.py), hosted in the home navigation graph. */
final class TrainStandIn {

    Process server;
    HttpServer failing;
    NavController nav;
    NavHostFragment host;

    /** Starts the stand-in, points the app at it and signs the seeded player in (token and user saved). */
    void start() throws Exception {
        int port = freePort();
        server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(String.valueOf(out.readLine()).startsWith("stand-in backend on"));
        pointAt(port);
        ApiService api = KoinJavaComponent.get(ApiService.class);
        UserModel model = (UserModel) ((ApiResult.Success<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.login(new SignInRequest("player@footy.test", "secret123", "", "android"), cont)))
                .getData();
        PreferenceStore preferences = KoinJavaComponent.get(PreferenceStore.class);
        preferences.saveToken(model.getUserMeta().getToken());
        preferences.saveUser(model.getUser());
    }

    /** A server that answers every call with HTTP 500 and a message. */
    void startFailing() throws Exception {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"Something went wrong.\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        pointAt(failing.getAddress().getPort());
    }

    /** Points the app at a port where nothing listens. */
    void startOffline() throws Exception {
        pointAt(freePort());
    }

    void stop() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
        if (failing != null) failing.stop(0);
        GlobalContext.INSTANCE.stopKoin();
    }

    /** Opens [destination] of the home graph as the start of a NavHostFragment in a plain activity. */
    Fragment open(int destination) {
        return open(destination, null);
    }

    /** Opens [destination] of the home graph with [args], as the start of a NavHostFragment in a plain activity. */
    Fragment open(int destination, android.os.Bundle args) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        android.widget.FrameLayout container = new android.widget.FrameLayout(activity);   // a snackbar's parent is content
        container.setId(View.generateViewId());
        activity.setContentView(container);
        host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), host).commitNow();
        nav = host.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.navigation.home);
        graph.setStartDestination(destination);
        nav.setGraph(graph, args);
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    /** Reaches the career as a new player does: Train tab, mode "career", verify skill, then the career screen. */
    com.cyrelin.app.ui.home.train.career.CareerFragment openCareer() throws InterruptedException {
        com.cyrelin.app.ui.home.train.TrainFragment train =
                (com.cyrelin.app.ui.home.train.TrainFragment) open(R.id.menuTrain);
        androidx.recyclerview.widget.RecyclerView modes =
                (androidx.recyclerview.widget.RecyclerView) train.findCachedViewById(R.id.modesRecyclerView);
        waitFor(() -> modes.getChildCount() > 0);
        modes.getChildAt(0).findViewById(R.id.listItemParent).performClick();   // "career"
        waitFor(() -> nav.getCurrentDestination().getId() == R.id.dorvaVelDialog);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (!(f instanceof androidx.fragment.app.DialogFragment)) continue;
            ((TextView) f.requireView().findViewById(R.id.ageEditText)).setText("2008-05-14");
            ((TextView) f.requireView().findViewById(R.id.avgScoreEditText)).setText("25");
            f.requireView().findViewById(R.id.submitButton).performClick();
        }
        waitFor(() -> current() instanceof com.cyrelin.app.ui.home.train.career.CareerFragment);
        return (com.cyrelin.app.ui.home.train.career.CareerFragment) current();
    }

    Fragment current() {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the main looper until [done] holds (10 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /** The texts of the shown text views under [view]. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static void pointAt(int port) throws Exception {
        com.cyrelin.app.auth.AuthScreens.forgetEarlierSnackbars();
        GlobalContext.INSTANCE.get().setProperty("base_url", "http://127.0.0.1:" + port + "/");
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
