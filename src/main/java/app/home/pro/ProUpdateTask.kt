/*
 * Runnable that fills the pro screen from a successful ProModel result. It marks the passed
 * adapter as loading, then walks each program section. For each one it clears the fragment's
 * adapter and, when the response has data for it, refills it through a binder or inline block and
 * reveals that section's views. It then uses the passed adapter's item count to show either an
 * empty state with a refresh button or the content. It reads and writes the fragment's views, so
 * it must run on the UI thread.
 */
package app.home.pro

import android.view.View
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.ProModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlinx.android.synthetic.main.fragment_pro.*
import app.util.getString
import app.util.ifNotNull
import com.cyrelin.app.ui.home.pro.ProFragment

class ProUpdateTask(
    private val adapter: BaseListAdapter<*>?,
    private val state: ApiResult<ProModel>,
    private val layout: ApiViewStateConstraintLayout,
    private val retryListener: View.OnClickListener,
    private val items: List<Any>?,
    private val fragment: ProFragment
) : Runnable {
    override fun run() = with(fragment) {
        adapter?.setLoading(true)
        // State must be ApiResult.Success for this cast. With a null body no section is cleared or
        // refilled, and only the final state check runs.
        val response = (state as ApiResult.Success<ProModel>).data
        if (response != null) {
            // Every section is cleared before it is refilled, so a section missing from this
            // response ends up empty rather than stale.
            proFeaturedSessionAdapter.clear()
            response.featuredSessions.ifNotNull(FeaturedSessionBinder(this))

            sportAdapter.clear()
            (response.getResourceSportsProgram?.data).ifNotNull(SportsBinder(this))

            motivationAdapter.clear()
            (response.getResourceMotivationProgram?.data).ifNotNull { data ->
                physicalTextView.visibility = View.VISIBLE
                psychosocialTextView.visibility = View.VISIBLE
                motivationGroup.visibility = View.VISIBLE
                motivationAdapter.setItems(data)
            }

            // Leadership shares the physical and psychosocial headings with motivation, so data in
            // either section makes them visible. Nothing here hides them again.
            leadershipAdapter.clear()
            (response.getResourceLeadershipProgram?.data).ifNotNull { data ->
                physicalTextView.visibility = View.VISIBLE
                psychosocialTextView.visibility = View.VISIBLE
                leadershipGroup.visibility = View.VISIBLE
                leadershipAdapter.setItems(data)
            }

            // Nutrition and sleep share the lifestyle heading, and data in either section shows
            // it.
            nutritionAdapter.clear()
            (response.getResourceNutritionProgram?.data).ifNotNull { data ->
                lifestyleTextView.visibility = View.VISIBLE
                nutritionGroup.visibility = View.VISIBLE
                nutritionAdapter.setItems(data)
            }

            sleepAdapter.clear()
            (response.getResourceSleepProgram?.data).ifNotNull { data ->
                lifestyleTextView.visibility = View.VISIBLE
                sleepGroup.visibility = View.VISIBLE
                sleepAdapter.setItems(data)
            }
        }
        // Show the empty state when the list ended up with nothing to display
        if (adapter != null && adapter.itemCount == 0)
            // The retry listener is bound to the refresh button. A null adapter skips this branch
            // and shows content instead, with null items treated as an empty list.
            layout.showState(R.drawable.ic_footy_logo, title = null, message = getString(layout, R.string.no_record_found), buttonTextRes = R.string.button_refresh, listener = retryListener)
        else
            layout.showContent(items.orEmpty())
    }
}
