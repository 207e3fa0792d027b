// Stand-in for the Play Store's billing (com.android.billingclient:billing 5.x), which cannot run here: only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final ProductDetails productDetails;
    private BillingFlowParams(ProductDetails productDetails) { this.productDetails = productDetails; }
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private ProductDetails productDetails;
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { productDetails = list.get(0).productDetails; return this; }
        public BillingFlowParams build() { return new BillingFlowParams(productDetails); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        private ProductDetailsParams(ProductDetails productDetails) { this.productDetails = productDetails; }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;
            public Builder setProductDetails(ProductDetails productDetails) { this.productDetails = productDetails; return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(productDetails); }
        }
    }
}
