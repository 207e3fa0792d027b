/*
 * Runnable that applies a successful list response to a ManualExerciseFragment screen. It hands
 * the payload's data to ManualExerciseListObserver. It then shows an empty state, whose refresh
 * button is wired to the fragment, when the adapter has no items, and otherwise the content.
 */
package app.training.session

import android.view.View
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoModel
import com.cyrelin.app.ui.home.pro.program.session.type.ManualExerciseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.ifNotNull
import app.network.ApiResult
import app.network.ApiResult.Success

class ManualExerciseListUpdater(
    val adapter: BaseListAdapter<*>?,
    val response: ApiResult<*>,
    val layout: ApiViewStateConstraintLayout,
    clickListener: ManualExerciseFragment,
    val list: List<*>,
    val fragment: ManualExerciseFragment
) : Runnable {

    /**
     * The fragment argument is kept only in its role as a click listener, for the empty-state
     * refresh button.
     */
    val clickListener: View.OnClickListener = clickListener

    override fun run() {
        // The response must be a Success, because the cast below throws otherwise.
        adapter?.setLoading(true)
        (response as Success<*>).data?.let {
            (it as AlvoZoModel).data.ifNotNull(ManualExerciseListObserver(fragment))
        }
        // A null adapter makes itemCount null, which is not 0, so the content branch runs.
        if (adapter?.itemCount == 0)
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = clickListener
            )
        else
            layout.showContent(list)
    }
}
