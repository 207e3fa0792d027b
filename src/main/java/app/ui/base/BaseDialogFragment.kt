package app.ui.base

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment(), View.OnClickListener {

    private val subscriberRegistration = SubscriberRegistration(this, BaseDialogFragment::class.java)

    override fun onStart() {
        super.onStart()
        subscriberRegistration.onStart()
    }

    override fun onStop() {
        subscriberRegistration.onStop()
        super.onStop()
    }

    /** Drops views a subclass keeps by id. */
    open fun clearViewCache() {}

    /** Styles a dialog's header title (struck through, as the create-program dialogs show it). */
    fun setupTitle(titleView: TextView) {
        titleView.paintFlags = titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun onClick(v: View?) {}
}
