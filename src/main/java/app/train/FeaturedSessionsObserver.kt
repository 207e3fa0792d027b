/*
 * Fills the featured-session section from a list of sessions. The section and its recycler view
 * are shown only when the list is non-empty. Each of the first three sessions gets its own time
 * label and divider. Then the first label is clicked and the adapter gets the whole list.
 */
package app.train

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.cyrelin.app.ui.home.train.TrainFragment
import com.google.android.material.textview.MaterialTextView
import app.util.formatTime
import app.util.parseDate

internal class FeaturedSessionsObserver(private val fragment: TrainFragment) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        (t as List<FeaturedSession>).let {
            // An empty list hides both views. Later steps still show See all and click the first
            // label.
            fragment.findCachedViewById(R.id.layoutFeatureSession).isVisible = it.isNotEmpty()
            (fragment.findCachedViewById(R.id.featuredSessionRecyclerView) as RecyclerView)
                .isVisible = it.isNotEmpty()
            // getOrNull skips slots beyond the list's size and does not hide them. With two
            // sessions, slots 1 and 2 are filled and slot 3 keeps its earlier visibility.
            it.getOrNull(0)?.apply {
                // The time text is null when startTime is null.
                fragment.findCachedViewById(R.id.time1Divider).isVisible = true
                (fragment.findCachedViewById(R.id.time1TextView) as MaterialTextView).isVisible = true
                (fragment.findCachedViewById(R.id.time1TextView) as MaterialTextView).text =
                    startTime?.parseDate()?.formatTime()
            }
            it.getOrNull(1)?.apply {
                fragment.findCachedViewById(R.id.time2Divider).isVisible = true
                (fragment.findCachedViewById(R.id.time2TextView) as MaterialTextView).isVisible = true
                (fragment.findCachedViewById(R.id.time2TextView) as MaterialTextView).text =
                    startTime?.parseDate()?.formatTime()
            }
            it.getOrNull(2)?.apply {
                fragment.findCachedViewById(R.id.time3Divider).isVisible = true
                (fragment.findCachedViewById(R.id.time3TextView) as MaterialTextView).isVisible = true
                (fragment.findCachedViewById(R.id.time3TextView) as MaterialTextView).text =
                    startTime?.parseDate()?.formatTime()
            }
            (fragment.findCachedViewById(R.id.seeAllTextView) as MaterialTextView).isVisible = true
            (fragment.findCachedViewById(R.id.time1TextView) as MaterialTextView).performClick()
            // The adapter is filled only after the first label's click handler has run.
            fragment.proFeaturedSessionAdapter.setItems(it)
        }
    }
}
