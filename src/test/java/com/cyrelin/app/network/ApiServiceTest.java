package com.cyrelin.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.network.ApiResult;
import app.network.ApiService;
import app.preferences.PreferenceStore;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.common.model.UserModel;
import com.cyrelin.app.ui.profile.editprofile.chnagepassword.ChangePasswordRequest;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The network layer as the app's Koin module builds it, against the backend stand-in (stubs/server.py). */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private Process server;

    @After
    public void stop() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void loginWithRightPasswordGivesUserAndToken() throws Exception {
        ApiService api = apiOn(startServer());
        ApiResult<?> result = call(cont -> api.login(signIn("player@footy.test", "secret123"), cont));

        assertTrue(result instanceof ApiResult.Success);
        ApiResult.Success<?> success = (ApiResult.Success<?>) result;
        UserModel model = (UserModel) success.getData();
        assertEquals("player", model.getUser().getUsername());
        assertFalse(model.getUserMeta().getToken().isEmpty());
        assertEquals("Logged in successfully.", success.getSuccessMessage());
    }

    @Test
    public void loginWithWrongPasswordCarriesServerMessage() throws Exception {
        ApiService api = apiOn(startServer());
        ApiResult<?> result = call(cont -> api.login(signIn("player@footy.test", "wrong-one"), cont));

        assertTrue(result instanceof ApiResult.ApiError);
        assertEquals("These credentials do not match our records.", ((ApiResult.ApiError) result).getApiErrorMessage());
    }

    @Test
    public void serverDownIsIdle() throws Exception {
        ApiService api = apiOn(freePort());
        ApiResult<?> result = call(cont -> api.login(signIn("player@footy.test", "secret123"), cont));

        assertSame(ApiResult.Idle.INSTANCE, result);
    }

    @Test
    public void protectedCallWithoutTokenIsUnauthorizedAndWithSavedTokenSucceeds() throws Exception {
        ApiService api = apiOn(startServer());
        ChangePasswordRequest change = new ChangePasswordRequest("another-secret");
        assertTrue(call(cont -> api.updatePassword(change, cont)) instanceof ApiResult.UnauthorizedAccess);

        UserModel model = (UserModel) ((ApiResult.Success<?>) call(
                cont -> api.login(signIn("player", "secret123"), cont))).getData();
        KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).saveToken(model.getUserMeta().getToken());
        assertTrue(call(cont -> api.updatePassword(change, cont)) instanceof ApiResult.Success);
    }

    private static SignInRequest signIn(String email, String password) {
        return new SignInRequest(email, password, "", "android");
    }

    /** Points the app's Retrofit at 127.0.0.1:port and gives the wrapper the app's Koin module builds. */
    private static ApiService apiOn(int port) {
        GlobalContext.INSTANCE.get().setProperty("base_url", "http://127.0.0.1:" + port + "/");
        return KoinJavaComponent.get(ApiService.class);
    }

    /** Starts the stand-in from the project directory and waits until it listens. */
    private int startServer() throws Exception {
        int port = freePort();
        server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(String.valueOf(out.readLine()).startsWith("stand-in backend on"));
        return port;
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ApiResult<?> call(Function1<Continuation, Object> suspendCall) throws InterruptedException {
        return (ApiResult<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> suspendCall.invoke((Continuation) cont));
    }
}
