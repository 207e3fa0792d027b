/*
 * Applies a finished exercise-list response to the live exercise screen, and runs as a Runnable
 * once the state is known. It marks the adapter as loading, copies each exercise list found in the
 * model into the fragment's view model and reveals the scroll view. It then picks between an empty
 * state and content from the adapter's item count.
 */
package app.training.session

import app.ui.base.BaseListAdapter
import android.view.View
import androidx.core.widget.NestedScrollView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoModel
import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.ifNotNull
import app.network.ApiResult

class LiveListUpdateTask(
    private val adapter: BaseListAdapter<*>?,
    private val state: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val retryListener: LiveExerciseFragment,
    private val items: List<Any?>,
    private val fragment: LiveExerciseFragment
) : Runnable {

    /**
     * The state must be an ApiResult.Success holding an AlvoZoModel, because both casts below are
     * unchecked.
     */
    override fun run() {
        adapter?.setLoading(true)
        (state as ApiResult.Success<*>).data?.let { result ->
            (result as AlvoZoModel).data.forEachListItem { exercises ->
                fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility =
                    View.VISIBLE
                // Each callback replaces the view model's list with a mutable copy, so if
                // forEachListItem yields more than once, the last list wins.
                fragment.exerciseViewModel.exercises = exercises.toMutableList()
            }
        }
        // The count comes from the adapter, not from the exercises just stored. A null adapter
        // gives a null count, which is not 0, so content is shown.
        if (adapter?.itemCount == 0) {
            with(layout) {
                // The refresh button calls back into the fragment passed as retryListener.
                showEmptyState(
                    icon = R.drawable.ic_footy_logo,
                    retryButtonText = R.string.button_refresh,
                    message = getString(R.string.no_record_found),
                    retryListener = retryListener
                )
            }
        } else {
            layout.showContent(items)
        }
    }
}
