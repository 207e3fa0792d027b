package app.home.pro

import android.view.View
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.ProModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlinx.android.synthetic.main.fragment_pro.*
import util.ifNotNull
import extensions.getString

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
        val response = (state as ApiResult.Success).data
        if (response != null) {
            proFeaturedSessionAdapter.clear()
            ifNotNull(response.featuredSessions, FeaturedSessionBinder(this))

            sportAdapter.clear()
            ifNotNull(response.sportsProgram?.data, SportBinder(this))

            motivationAdapter.clear()
            ifNotNull(response.motivationProgram?.data) { data ->
                physicalTextView.visibility = View.VISIBLE
                psychosocialTextView.visibility = View.VISIBLE
                motivationGroup.visibility = View.VISIBLE
                motivationAdapter.setItems(data)
            }

            leadershipAdapter.clear()
            ifNotNull(response.leadershipProgram?.data) { data ->
                physicalTextView.visibility = View.VISIBLE
                psychosocialTextView.visibility = View.VISIBLE
                leadershipGroup.visibility = View.VISIBLE
                leadershipAdapter.setItems(data)
            }

            nutritionAdapter.clear()
            ifNotNull(response.nutritionProgram?.data) { data ->
                lifestyleTextView.visibility = View.VISIBLE
                nutritionGroup.visibility = View.VISIBLE
                nutritionAdapter.setItems(data)
            }

            sleepAdapter.clear()
            ifNotNull(response.sleepProgram?.data) { data ->
                lifestyleTextView.visibility = View.VISIBLE
                sleepGroup.visibility = View.VISIBLE
                sleepAdapter.setItems(data)
            }
        }
        // Show the empty state when the list ended up with nothing to display
        if (adapter != null && adapter.itemCount == 0)
            layout.showState(R.drawable.ic_footy_logo, title = null, message = getString(layout, R.string.no_record_found), buttonTextRes = R.string.button_refresh, listener = retryListener)
        else
            layout.showContent(items)
    }
}
