package lansania

import android.content.DialogInterface
import com.cyrelin.app.ui.inapp.InAppActivity

/** The "billing unavailable" alert's OK: the plan cannot be bought here, so the subscription screen closes unpaid. */
class BillingDialogAction(private val activity: InAppActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        activity.finish()
    }
}
