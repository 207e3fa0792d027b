package app.ui.base

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private val subscriberRegistration = SubscriberRegistration(this, BaseBottomSheetFragment::class.java)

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

    /** Styles a dialog's header title (struck through, as the create-program sheets show it). */
    fun setupTitle(titleView: TextView) {
        titleView.paintFlags = titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun onClick(v: View?) {}
}
