package app.pelvera

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import app.util.ifNotNull
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TeamModel
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Fills the team list from a loaded [TeamModel] and shows the list or, without teams, the empty state. */
class PageAdapter(
    private val adapter: BaseListAdapter<*>?,
    private val result: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: PelveRaFragment
) : Runnable {
    override fun run() {
        adapter?.setLoading(false)
        (result as ApiResult.Success<*>).data?.let { model ->
            fragment.pelveRaAdapter.apply {
                items.clear()
                filteredItems.clear()
                notifyDataSetChanged()
            }
            (model as TeamModel).data.ifNotNull(PelveRaFormatter(fragment))
        }
        if (fragment.pelveRaAdapter.itemCount == 0) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                message = result.successMessage ?: getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = null
            )
        } else {
            layout.showContent(emptyList<Int>())
        }
    }
}
