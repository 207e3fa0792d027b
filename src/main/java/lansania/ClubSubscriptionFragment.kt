package lansania

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.inapp.InAppActivity
import com.google.android.material.textview.MaterialTextView

/** The club plan page: the club's plan with its rate; a tap buys it through [InAppActivity.purchaseClub]. */
class ClubSubscriptionFragment : BaseFragment(R.layout.fragment_club_subscription), View.OnClickListener {

    private val subscriptions: List<Plan>?
        get() = requireArguments().getParcelableArrayList("INTENT_EXTRA_PLANS")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val box = view.findViewById<LinearLayout>(R.id.clubBoxLayout)
        subscriptions?.firstOrNull { it.moduleType.equals("Club", ignoreCase = true) }?.let {
            view.findViewById<MaterialTextView>(R.id.clubRateTextView).text = getString(R.string.label_amount, it.rate)
            box.tag = it
        }
        box.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.clubBoxLayout) {
            (v.tag as? Plan)?.let { (activity as? InAppActivity)?.purchaseClub(it) }
        }
    }
}
