// Stand-in for the Play Store's billing (com.android.billingclient:billing 5.x), which cannot run here: only the members the app calls.
// It answers UNPAID: connecting succeeds, nothing was bought, no product can be bought (launching answers unavailable).
// Only a test's own call to setTestPurchase() makes one product buyable, as the Play Store would after a real payment.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
        private ProductType() {}
    }

    private static Purchase testPurchase;

    /** Test hook: the purchase the Play Store would deliver once the user pays for its product; null = unpaid. */
    public static void setTestPurchase(Purchase purchase) { testPurchase = purchase; }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK));
    }

    public void endConnection() {}

    /** Nothing was bought: an empty purchase list. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK), new ArrayList<>());
    }

    /** No product can be bought here, except the product of a test-set purchase. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (testPurchase != null && testPurchase.getProducts().contains(product.productId)) {
                found.add(new ProductDetails(product.productId, product.productType));
            }
        }
        responseListener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase bought = testPurchase;
        if (bought == null || !bought.getProducts().contains(params.productDetails.getProductId())) {
            BillingResult canceled = BillingResult.of(BillingResponseCode.USER_CANCELED);
            listener.onPurchasesUpdated(canceled, null);
            return canceled;
        }
        BillingResult ok = BillingResult.of(BillingResponseCode.OK);
        listener.onPurchasesUpdated(ok, Collections.singletonList(bought));
        return ok;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(BillingResult.of(BillingResponseCode.OK));
    }
}
