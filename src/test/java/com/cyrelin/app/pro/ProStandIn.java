package com.cyrelin.app.pro;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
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
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The Pro tab's tests (and the screens reached from its tiles): the backend stand-in, a signed-in player, and the home graph hosted in a plain activity. */
public final class ProStandIn {
    public Process server;
    public FragmentActivity activity;
    public NavController navController;

    /** Starts stubs/server.py (or, with online false, only a free port nobody answers) and points the app at it. */
    public ProStandIn(boolean online) throws Exception {
        this(online, "player@footy.test");
    }

    /** As above, signed in as the stand-in user with this email (coach@footy.test has the coach role). */
    public ProStandIn(boolean online, String email) throws Exception {
        com.cyrelin.app.auth.AuthScreens.forgetEarlierSnackbars();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(String.valueOf(out.readLine()).startsWith("stand-in backend on"));
        GlobalContext.INSTANCE.get().setProperty("base_url", "http://127.0.0.1:" + port + "/");
        ApiService api = KoinJavaComponent.get(ApiService.class);
        UserModel model = (UserModel) ((ApiResult.Success<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.login(new SignInRequest(email, "secret123", "", "android"),
                        (Continuation) cont))).getData();
        PreferenceStore preferences = KoinJavaComponent.get(PreferenceStore.class);
        preferences.saveToken(model.getUserMeta().getToken());
        preferences.saveUser(model.getUser());
        if (!online) stopServer();
    }

    /** Opens the home graph at [destination] the way the bottom navigation does. */
    public Fragment open(int destination) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        android.widget.FrameLayout container = new android.widget.FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), host).commitNow();
        navController = host.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.home);
        graph.setStartDestination(destination);
        navController.setGraph(graph);
        Fragment shown = current();
        // the Pro tab's own load posts its update to the list; it lands before a test leaves the tab
        if (shown instanceof com.cyrelin.app.ui.home.pro.ProFragment) {
            app.home.pro.ProViewModel model = ((com.cyrelin.app.ui.home.pro.ProFragment) shown).getViewModel();
            for (int i = 0; i < 200 && model.getProModels().getValue() instanceof ApiResult.Loading; i++) {
                try { Thread.sleep(50); } catch (InterruptedException e) { throw new IllegalStateException(e); }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return shown;
    }

    /** Opens the testing list and, as a tap on its row does, the preview of the section named [name]. */
    public Fragment openTestingSection(String name) throws Exception {
        com.cyrelin.app.billing.PlanPurchase.buy();   // the testing sections are paid content
        open(R.id.proTestingFragment);
        settle();
        View row = find(current().requireView(), name);
        while (row.getId() != R.id.listItemParent) row = (View) row.getParent();
        row.performClick();
        settle();
        return current();
    }

    /** Opens a testing section's preview and presses its Begin button (the countdown follows). */
    public void beginTestingSection(String name) throws Exception {
        openTestingSection(name).requireView().findViewById(R.id.beginSessionButton).performClick();
        settle();
    }

    /** The view (a TextView) that shows [text], searched below [view]. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) that shows [text], searched below [view]. */
    public static View row(View view, String text) {
        View row = find(view, text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    public Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = host.getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /** Lets the app's calls to the stand-in come back and their results reach the screen. */
    public void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The HTTP status answered for [url] (a media address the app was handed). */
    public static int status(String url) throws Exception {
        return ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    public void close() throws InterruptedException {
        stopServer();
        GlobalContext.INSTANCE.stopKoin();
    }
}
