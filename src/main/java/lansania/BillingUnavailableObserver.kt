package lansania

import com.cyrelin.app.R
import com.cyrelin.app.ui.inapp.InAppActivity
import utils.showAlert

class BillingUnavailableObserver(private val activity: InAppActivity): (Pair<*,*>)->Unit {


    override fun invoke(result: Pair<*, *>) {
        if (result.second as Boolean) {
            activity.showAlert(
                R.string.msg_billing_unavailable,
                positiveButtonText = R.string.button_ok,
                positiveAction = BillingDialogAction(activity)
            )
            activity.billingClientUtils().unavailableState.j(null)
        }
    }
}
