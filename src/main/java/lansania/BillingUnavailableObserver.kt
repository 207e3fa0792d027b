/*
 * Shows the billing-unavailable alert with an OK action when the pair's second element is true. It
 * then clears the activity's unavailable state so the event counts as handled.
 */
package lansania

import com.cyrelin.app.R
import com.cyrelin.app.ui.inapp.InAppActivity
import app.util.showAlertDialog

class BillingUnavailableObserver(private val activity: InAppActivity): (Pair<*,*>)->Unit {


    override fun invoke(result: Pair<*, *>) {
        if (result.second as Boolean) {
            activity.showAlertDialog(
                R.string.msg_billing_unavailable,
                positiveText = R.string.button_ok,
                positiveListener = BillingDialogAction(activity)
            )
            activity.billingClientUtils().unavailableState.value = null
        }
    }
}
