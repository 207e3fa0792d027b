// Stand-in for the Play Store's billing (com.android.billingclient:billing 5.x), which cannot run here: only the members the app calls.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private BillingResult(int responseCode) { this.responseCode = responseCode; }
    static BillingResult of(int responseCode) { return new BillingResult(responseCode); }
    public int getResponseCode() { return responseCode; }
    public String getDebugMessage() { return ""; }
}
