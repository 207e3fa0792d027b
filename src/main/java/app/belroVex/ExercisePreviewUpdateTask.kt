/*
 * Applies a finished training request to the preview screen. It stops loading on the given
 * adapter, shows the begin-session button only when some exercise has isComplete == 0, and fills
 * the fragment's preview adapter with the exercises. It then shows either an empty state with a
 * refresh button or the content. run casts response to ApiResult.Success, so it must only be
 * posted for a successful result.
 */
package app.belroVex

import android.view.View
import androidx.core.view.isVisible
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.common.model.TrainingModel
import com.cyrelin.app.ui.home.pro.session.category.AlvoZoPreviewFragment
import app.util.getString
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton

internal class ExercisePreviewUpdateTask(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val progressLayout: ApiViewStateConstraintLayout,
    private val retryListener: View.OnClickListener,
    private val exercises: ArrayList<Int>,
    private val fragment: AlvoZoPreviewFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        (response as ApiResult.Success<*>).data?.let { data ->
            val model = data as TrainingModel
            // requireView throws when the fragment has no view, so the task must run while that
            // view still exists.
            val beginSessionButton = fragment.requireView().findViewById<MaterialButton>(R.id.beginSessionButton)
            // The button is shown while an exercise is not completed yet.
            beginSessionButton.isVisible = model.zalneBex.find { it.isComplete == 0 } != null
            fragment.alvoZoPreviewAdapter.setItems(model.zalneBex)
        }
        // A null adapter makes this comparison false, so content is shown. The count reflects the
        // items just set only if adapter is the same instance as the fragment's preview adapter.
        if (adapter?.itemCount == 0) {
            progressLayout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = getString(progressLayout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener
            )
        } else {
            progressLayout.showContent(exercises)
        }
    }
}
