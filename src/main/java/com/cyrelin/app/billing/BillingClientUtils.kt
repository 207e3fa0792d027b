package com.cyrelin.app.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.util.DebugLog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.cyrelin.app.ui.common.model.Plan

/**
 * [BillingClientUtils] talks to the Play Store's billing: it connects, loads the subscriptions already bought,
 * launches the purchase of a [Plan] and acknowledges purchases. Bought purchases go to [purchases];
 * a plan that cannot be bought goes to [unavailableState] as (plan, true).
 */
class BillingClientUtils(context: Context) : PurchasesUpdatedListener, BillingClientStateListener {

    val purchasesLoaded = MutableLiveData<Boolean>()
    val purchases = MutableLiveData<List<Purchase>>()
    val unavailableState = MutableLiveData<Pair<*, Boolean>?>()

    private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    private var connected = false

    fun startConnection() {
        if (!connected) billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        connected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        if (connected) queryPurchases() else unavailableState.value = Pair(null, true)
    }

    override fun onBillingServiceDisconnected() {
        connected = false
    }

    private fun queryPurchases() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { billingResult, list ->
            purchasesLoaded.value = true
            handlePurchases(if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) list else null)
        }
    }

    /** Passes on the purchases that are paid for (not pending). */
    fun handlePurchases(list: List<Purchase>?) {
        val bought = list.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (bought.isNotEmpty()) purchases.value = bought
    }

    /** Asks the Play Store for the plan's subscription and launches its purchase; unavailable when it has none. */
    fun launchPurchase(activity: Activity, plan: Plan) {
        val productId = plan.googleSubscriptionId
        if (!connected || productId.isNullOrEmpty()) {
            unavailableState.value = Pair(plan, true)
            return
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        ) { billingResult, productDetails ->
            val details = productDetails.firstOrNull()
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || details == null) {
                unavailableState.value = Pair(plan, true)
            } else {
                val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            handlePurchases(list)
        } else {
            DebugLog.log("onPurchasesUpdated: " + billingResult.responseCode)
        }
    }

    fun acknowledgePurchase(token: String) {
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()) {
            DebugLog.log("acknowledgePurchase: " + it.responseCode)
        }
    }
}
