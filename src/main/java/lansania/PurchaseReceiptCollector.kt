/*
 * Turns each purchase into a subscription request holding the package name, first product, token
 * and a true flag. It appends that request to the activity's shared request list, then hands the
 * whole list to CoroutineUtils.processList.
 */
package lansania

import com.android.billingclient.api.Purchase
import com.cyrelin.app.ui.common.model.Receipt
import com.cyrelin.app.ui.common.model.SubscriptionRequest
import com.cyrelin.app.ui.inapp.InAppActivity
import app.util.DebugLog
import utils.CoroutineUtils

class PurchaseReceiptCollector(private val activity: InAppActivity): (List<Purchase>)->Unit {

    override fun invoke(purchases: List<Purchase>) {
        purchases.forEach {
            activity.subscriptionRequests.add(
                SubscriptionRequest(Receipt(
                    it.packageName,
                    it.products[0], it.purchaseToken, true
                ))
            )
            DebugLog.log("billingClientUtils.purchases ::::: Product SKU :::: " + it.products)

        }
        // The list passed here also holds requests added by earlier calls, because this code only
        // appends to it.
        CoroutineUtils.processList(activity.subscriptionRequests)
    }
}
