package com.cyrelin.app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import app.preferences.PreferenceStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Plan;
import com.cyrelin.app.ui.common.model.User;
import com.cyrelin.app.ui.inapp.InAppActivity;
import java.util.ArrayList;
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
        InAppActivity activity = openPlans();
        buyOn(activity);
        return activity;
    }

    /** Buys the signed-in user's club plan on [activity], a plans screen already open (the one sign-in opens, say). */
    public static void buyOn(InAppActivity activity) throws Exception {
        PreferenceStore session = KoinJavaComponent.get(PreferenceStore.class);
        User user = session.getUser();
        Plan plan = null;
        for (Plan p : user.getPlans()) if ("club".equalsIgnoreCase(p.getModuleType())) plan = p;
        assertNotNull("the user's club has no plan", plan);
        BillingClient.setTestPurchase(new Purchase("{\"productIds\":[\"" + plan.getGoogleSubscriptionId()
                + "\"],\"purchaseToken\":\"token-" + user.getId() + "\",\"packageName\":\"com.cyrelin.app\",\"purchaseState\":0}",
                "signature"));
        try {
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
            activity.findViewById(R.id.clubBoxLayout).performClick();
            settle(activity, 200);
            assertEquals(Integer.valueOf(1), session.getUser().isPaymentComplete());
        } finally {
            BillingClient.setTestPurchase(null);
        }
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
