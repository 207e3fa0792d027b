package com.cyrelin.app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.network.ApiResult;
import app.network.ApiService;
import app.preferences.PreferenceStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.authentication.signup.SignUpRequest;
import com.cyrelin.app.ui.common.model.User;
import com.cyrelin.app.ui.common.model.UserModel;
import com.cyrelin.app.ui.inapp.InAppActivity;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Buying a subscription. The Play Billing stand-in answers unpaid unless the test itself sets a purchase. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private Process server;
    private ApiService api;

    /** A new player of the club NORTH22 (whose players pay: one club plan), signed in as the app saves it. */
    @Before
    public void start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(String.valueOf(out.readLine()).startsWith("stand-in backend on"));
        GlobalContext.INSTANCE.get().setProperty("base_url", "http://127.0.0.1:" + port + "/");
        api = KoinJavaComponent.get(ApiService.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> api.signUp(
                new SignUpRequest("Sam Payer", "sam@footy.test", "sam", "secret123", "NORTH22"), (Continuation) cont));
        UserModel model = login();
        PreferenceStore preferences = KoinJavaComponent.get(PreferenceStore.class);
        preferences.saveToken(model.getUserMeta().getToken());
        preferences.saveUser(model.getUser());
    }

    @After
    public void stop() {
        BillingClient.setTestPurchase(null);
        server.destroy();
        GlobalContext.INSTANCE.stopKoin();
    }

    private UserModel login() throws InterruptedException {
        return (UserModel) ((ApiResult.Success<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.login(new SignInRequest("sam@footy.test", "secret123", "", "android"),
                        (Continuation) cont))).getData();
    }

    /** Opens the subscription screen as Career, Learn, Programs... do: with the user's plans, for result 3. */
    private InAppActivity open() {
        return PlanPurchase.openPlans();
    }

    private static void settle() {
        for (int i = 0; i < 40; i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheSubscriptionPagesWithTheUsersPlan() {
        InAppActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Club", pager.getAdapter().getPageTitle(2).toString());
        assertEquals("$4.99", ((TextView) activity.findViewById(R.id.clubRateTextView)).getText().toString());
    }

    @Test
    public void aPurchaseAttemptStaysUnpaid() throws Exception {
        InAppActivity activity = open();
        activity.findViewById(R.id.clubBoxLayout).performClick();
        settle();
        android.app.Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.msg_billing_unavailable),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(activity.getSignUpViewModel().getValue().getSubscriptionResult().getValue());
        assertEquals(Integer.valueOf(0), ((PreferenceStore) KoinJavaComponent.get(PreferenceStore.class)).getUser().isPaymentComplete());
        assertEquals(Integer.valueOf(0), login().getUser().isPaymentComplete());
    }

    @Test
    public void skipRoutesAnIncompleteRegistrationToCompleteProfile() {
        InAppActivity activity = open();
        activity.findViewById(R.id.skipButton).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTestSetPurchaseIsVerifiedAndSavedOnTheUser() throws Exception {
        InAppActivity activity = PlanPurchase.buy();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(Integer.valueOf(1), ((PreferenceStore) KoinJavaComponent.get(PreferenceStore.class)).getUser().isPaymentComplete());
        assertEquals(Integer.valueOf(1), login().getUser().isPaymentComplete());
    }

    @Test
    public void aReceiptForAnotherAppIsRefusedAndTheUserStaysUnpaid() throws Exception {
        BillingClient.setTestPurchase(new Purchase("{\"productIds\":[\"footy_club_monthly\"],\"purchaseToken\":\"token-2\","
                + "\"packageName\":\"other.app\",\"purchaseState\":0}", "signature"));
        InAppActivity activity = open();
        activity.findViewById(R.id.clubBoxLayout).performClick();
        settle();
        assertTrue(!activity.isFinishing());
        assertEquals(Integer.valueOf(0), login().getUser().isPaymentComplete());
    }
}
