/*
 * Runnable that applies a successful career response once it runs on the RecyclerView's queue. It
 * puts the careers into the fragment's adapter and writes the total points. It then shows either
 * an empty state with a refresh button or the content. It casts response to ApiResult.Success and
 * its data to CareerModel, so any other result or data type throws ClassCastException.
 */
package career

import android.view.View
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CareerModel
import com.cyrelin.app.ui.home.train.career.CareerFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.network.ApiResult
import app.util.getString

internal class CareerLoadedTask(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val retryListener: View.OnClickListener,
    private val fragment: CareerFragment
): Runnable {
    override fun run() {
        adapter?.setLoading(true)

        (response as ApiResult.Success).data?.let { data ->
            val model = data as CareerModel
            fragment.careerAdapter.setItems(model.careers)
            // A missing totalPoints shows "0".
            fragment.requireView().findViewById<MaterialTextView>(R.id.pointsCountTextView).text = (model.careerDashboard.totalPoints ?: 0).toString()
        }
        // itemCount is read after setItems above, so an empty careers list leads to the refresh
        // state; a null adapter always goes to showContent.
        if (adapter != null && adapter.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                title = null,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener
            )
        }else{
            layout.showContent(emptyList())
        }
    }
}
