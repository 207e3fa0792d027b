/*
 * Runnable posted for a successful efforts response on a WorkoutSummaryFragment. It stores the
 * EffortsModel's efforts as the tag of the efforts text view. It then shows a no-record state,
 * whose refresh button has no listener, when the adapter is empty, and otherwise empty content.
 */
package app.training.session

import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EffortsModel
import com.cyrelin.app.ui.home.pro.program.session.type.WorkoutSummaryFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.network.ApiResult
import app.network.ApiResult.Success
import app.util.getString

class WorkoutSummaryEffortsTagger(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: WorkoutSummaryFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        (response as Success<*>).data?.let {
            // Any non-null payload that is not an EffortsModel makes this cast throw.
            fragment.requireView().findViewById<MaterialTextView>(R.id.effortsTextView).tag =
                (it as EffortsModel).efforts
        }
        // With a null adapter the comparison is null == 0, which is false, so empty content is
        // shown.
        if (adapter?.itemCount == 0)
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = null
            )
        else
            layout.showContent(emptyList<Any>())
    }
}
