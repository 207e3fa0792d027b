// Stand-in for the Play Store's billing (com.android.billingclient:billing 5.x), which cannot run here: only the members the app calls.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    ProductDetails(String productId, String productType) { this.productId = productId; this.productType = productType; }
    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
}
