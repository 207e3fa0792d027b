package com.cyrelin.app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import app.network.ApiResult;
import app.network.ApiService;
import app.preferences.PreferenceStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Plan;
import com.cyrelin.app.ui.authentication.signin.SignInRequest;
import com.cyrelin.app.ui.common.model.User;
import com.cyrelin.app.ui.common.model.UserModel;
import com.cyrelin.app.ui.inapp.InAppActivity;
import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Buying a plan the app's way, for tests that need paid content (the seeded users are unpaid): the test sets the
 * Play Store's purchase of the signed-in user's club plan, then the plans screen (InAppActivity, opened as the gated
 * screens open it) takes the tap on that plan (selectPlan) and the stand-in's receipt check makes the user paid.
 */
public final class PlanPurchase {
    private PlanPurchase() {}

    /** The plans screen as Career, Learn, Programs... open it: with the signed-in user's plans, on its club page. */
    public static InAppActivity openPlans() {
        User user = KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getUser();
        Intent intent = new Intent().putParcelableArrayListExtra("INTENT_EXTRA_PLANS", new ArrayList<>(user.getPlans()));
        InAppActivity activity = Robolectric.buildActivity(InAppActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        settle(activity, 40);
        return activity;
    }

    /** Buys the signed-in user's club plan on the plans screen; the saved user is paid afterwards. */
    public static InAppActivity buy() throws Exception {
        PreferenceStore session = KoinJavaComponent.get(PreferenceStore.class);
        User user = session.getUser();
        Plan plan = null;
        for (Plan p : user.getPlans()) if ("club".equalsIgnoreCase(p.getModuleType())) plan = p;
        assertNotNull("the user's club has no plan", plan);
        BillingClient.setTestPurchase(new Purchase("{\"productIds\":[\"" + plan.getGoogleSubscriptionId()
                + "\"],\"purchaseToken\":\"token-" + user.getId() + "\",\"packageName\":\"com.cyrelin.app\",\"purchaseState\":0}",
                "signature"));
        try {
            InAppActivity activity = openPlans();
            activity.findViewById(R.id.clubBoxLayout).performClick();
            settle(activity, 200);
            assertEquals(Integer.valueOf(1), session.getUser().isPaymentComplete());
            signInAgain(session, user.getEmail());
            return activity;
        } finally {
            BillingClient.setTestPurchase(null);
        }
    }

    /** The next sign-in (seeded and test users sign in with "secret123"): the plans screen saves only the payment,
     * the server's answer also ends the expired trial (is_subscription_expire) the saved user still holds. */
    private static void signInAgain(PreferenceStore session, String email) throws Exception {
        ApiService api = KoinJavaComponent.get(ApiService.class);
        UserModel model = (UserModel) ((ApiResult.Success<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.login(new SignInRequest(email, "secret123", "", "android"), (Continuation) cont))).getData();
        session.saveToken(model.getUserMeta().getToken());
        session.saveUser(model.getUser());
    }

    /** A gate refused the unpaid user: the screen in [host] started the plans screen instead of opening its content. */
    public static void assertPlansOpened(android.app.Activity host) {
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(InAppActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Runs the main looper [rounds] times 50 ms, or until the screen closes (the receipt check answers on another thread). */
    private static void settle(InAppActivity activity, int rounds) {
        for (int i = 0; i < rounds && !activity.isFinishing(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
