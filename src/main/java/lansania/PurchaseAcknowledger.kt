/*
 * Acknowledges each purchase's token through the activity's billing helper. When a purchase's
 * first product equals the activity's pro SKU, it also builds a receipt-backed subscription
 * request and passes it to the sign-up view model for verification.
 */
package lansania

import com.android.billingclient.api.Purchase
import com.cyrelin.app.ui.common.model.Receipt
import com.cyrelin.app.ui.common.model.SubscriptionRequest
import com.cyrelin.app.ui.inapp.InAppActivity
import app.util.DebugLog

class PurchaseAcknowledger(private val activity: InAppActivity): (List<Purchase>)->Unit {

    override fun invoke(purchases: List<Purchase>) {

        purchases.forEach {

            activity.billingClientUtils().acknowledgePurchase(it.purchaseToken)

            // Only the first product is compared, and products[0] throws if a purchase has an
            // empty product list.
            if (activity.proSku == it.products[0]) {
                val subscriptionRequest = SubscriptionRequest(
                    Receipt(
                        it.packageName,
                        it.products[0], it.purchaseToken, true
                    )
                )

                activity.signUpViewModel.value.verifyReceipt(subscriptionRequest)

            }
            DebugLog.log("billingClientUtils.purchases ::::: Product SKU :::: " + it.products)

        }
    }
}
