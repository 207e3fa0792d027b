// Stand-in for the Play Store's billing (com.android.billingclient:billing 5.x), which cannot run here: only the members the app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the Play Store hands it: its JSON (productIds, purchaseToken, packageName, purchaseState, acknowledged). */
public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        private PurchaseState() {}
    }

    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) products.add(ids.optString(i));
        return products;
    }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }
    public String getPackageName() { return json.optString("packageName"); }
    /** The JSON's purchaseState 0 is PURCHASED, 4 pending (2), anything else unspecified (0), as in the library. */
    public int getPurchaseState() {
        int state = json.optInt("purchaseState", -1);
        return state == 0 ? PurchaseState.PURCHASED : state == 4 ? 2 : 0;
    }
    public boolean isAcknowledged() { return json.optBoolean("acknowledged", false); }
}
