package com.cyrelin.app.home;

import static org.junit.Assert.assertTrue;

import app.network.ApiResult;
import app.network.ApiService;
import app.preferences.PreferenceStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.common.model.UserModel;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.shadows.ShadowLooper;

/** The backend stand-in (stubs/server.py) for the home and profile tests, and signing in the way the app's login does. */
public final class HomeStandIn {
    public final Process server;
    public final int port;

    private HomeStandIn(Process server, int port) throws Exception {
        com.cyrelin.app.auth.AuthScreens.forgetEarlierSnackbars();
        this.server = server;
        this.port = port;
        GlobalContext.INSTANCE.get().setProperty("base_url", "http://127.0.0.1:" + port + "/");
    }

    /** Starts the stand-in and points the app at it. */
    public static HomeStandIn start() throws Exception {
        int port = freePort();
        Process server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(String.valueOf(out.readLine()).startsWith("stand-in backend on"));
        return new HomeStandIn(server, port);
    }

    /** Points the app at a port nobody listens on. */
    public static HomeStandIn none() throws Exception {
        return new HomeStandIn(null, freePort());
    }

    public void stop() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    /** Signs the seeded player in and saves user and token as LoginCoroutine does; returns the token. */
    public String signIn() throws Exception {
        ApiService api = KoinJavaComponent.get(ApiService.class);
        ApiResult<?> result = (ApiResult<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.login(new SignInRequest("player@footy.test", "secret123", "", "android"), cont));
        UserModel model = (UserModel) ((ApiResult.Success<?>) result).getData();
        PreferenceStore prefs = KoinJavaComponent.get(PreferenceStore.class);
        prefs.saveUser(model.getUser());
        prefs.saveUserId(model.getUser().getId());
        prefs.saveToken(model.getUserMeta().getToken());
        prefs.setRegistrationComplete(true);
        return model.getUserMeta().getToken();
    }

    /** GETs a stand-in path with the token, as the app would, and returns the body. */
    public String get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            return in.readLine();
        }
    }

    /** [get] that answers "" when the call fails (for polling). */
    public String getQuietly(String path, String token) {
        try {
            return String.valueOf(get(path, token));
        } catch (Exception e) {
            return "";
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Tab fragments not in this build yet: an empty fragment stands in for them. */
    public static final class AbsentTabs extends FragmentFactory {
        @Override
        public Fragment instantiate(ClassLoader classLoader, String className) {
            try {
                return super.instantiate(classLoader, className);
            } catch (Fragment.InstantiationException absent) {
                return new Fragment();
            }
        }
    }
}
