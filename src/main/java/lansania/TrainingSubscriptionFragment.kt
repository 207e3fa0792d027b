/*
 * Displays the Training plan's annual and monthly offers from the fragment arguments, fills in
 * rate labels and stores each Plan as its box's tag. A tapped box's tag is forwarded to the
 * hosting InAppActivity. Views are cached by id, and the cache is cleared in onDestroyView so a
 * recreated view never gets stale references.
 */
package lansania

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.inapp.InAppActivity
import com.google.android.material.textview.MaterialTextView

class TrainingSubscriptionFragment : BaseFragment(R.layout.fragment_training_subscription), View.OnClickListener {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * A missing view or id returns null without caching anything, because the non-local return
     * skips getOrPut's insert.
     */
    private fun findCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            view?.findViewById(viewId) ?: return null
        }
    }

    /**
     * This is re-read on each access: API 33+ uses the typed overload and older versions use the
     * untyped one. It throws if the fragment has no arguments.
     */
    private val subscriptions: List<Plan>?
        get() = if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) requireArguments().getParcelableArrayList("INTENT_EXTRA_PLANS", Plan::class.java) else requireArguments().getParcelableArrayList("INTENT_EXTRA_PLANS")

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The per-month figure is the rate divided by 12, shown to two decimals, so 120 gives
        // 10.00; a null rate counts as 0.
        subscriptions?.firstOrNull { it.moduleType=="Training" && it.subscriptionFrequency=="Annually" }?.let {
            (findCachedView(R.id.annualRateTextView) as MaterialTextView).text = getString(
                R.string.label_amount,
                it.rate
            )
            (findCachedView(R.id.annualLabelTextView) as MaterialTextView).text = getString(
                R.string.label_per_annual,
                String.format("%.2f", (it.rate?.toFloat()?:0f)/12)
            )

            (findCachedView(R.id.annualBoxLayout) as LinearLayout).tag = it
        }


        // The secondary label multiplies the monthly rate by 12 and prints it as a Float, so 10
        // gives 120.0.
        subscriptions?.firstOrNull { it.moduleType=="Training" && it.subscriptionFrequency=="Monthly" }?.let {
            (findCachedView(R.id.monthlyRateTextView) as MaterialTextView).text = getString(
                R.string.label_amount,
                it.rate
            )
            (findCachedView(R.id.monthlyLabelTextView) as MaterialTextView).text = getString(
                R.string.label_per_month,
                ((it.rate?.toFloat()?:0f)*12).toString()
            )

            (findCachedView(R.id.monthlyBoxLayout) as LinearLayout).tag = it
        }


        (findCachedView(R.id.annualBoxLayout) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.monthlyBoxLayout) as LinearLayout).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.annualBoxLayout, R.id.monthlyBoxLayout -> {
                // A box whose plan wasn't found has no tag, so the safe cast yields null and the
                // click does nothing.
                val plan = v.tag as? Plan
                plan?.let { (activity as? InAppActivity)?.selectPlan(it) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

}
