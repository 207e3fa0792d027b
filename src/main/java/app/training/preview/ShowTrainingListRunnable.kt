/*
 * Applies a successful training response to the preview screen once it has been posted to the
 * list's view queue. It picks one of four lists from the TrainingModel according to the fragment's
 * INTENT_EXTRA_TYPE argument. It makes the begin-session button visible, switching its text to
 * replay when every item is perfect; for tournaments it shows the button only while something is
 * incomplete. It then hands that list to the fragment's preview adapter and shows either an empty
 * state with a refresh button or the content views.
 */
package app.training.preview

import android.view.View
import androidx.core.view.isVisible
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.common.model.TrainingModel
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton
import extensions.isAllPerfect
import app.util.getString

/**
 * trainings holds view ids passed to showContent, not training data; adapter is the recycler's
 * current adapter, and its count decides the empty state.
 */
class ShowTrainingListRunnable(
    private val adapter: BaseListAdapter<Training>?,
    private val apiState: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val retryListener: TrainingPreviewFragment,
    private val trainings: ArrayList<Int>,
    private val fragment: TrainingPreviewFragment
) : Runnable {
    override fun run() {
        adapter?.setLoading(false)
        // Callers post this only for Success results; any other ApiResult would make this cast
        // throw.
        val data = (apiState as ApiResult.Success<*>).data
        // A null payload skips list selection and leaves the button and items as they were, but
        // the empty-state check below still runs.
        if (data != null) {
            val result = data as TrainingModel
            val type = fragment.arguments?.getString("INTENT_EXTRA_TYPE")
            // An unrecognised or missing type matches no branch, so no items are set and the
            // button is left untouched.
            if (type == "training_exercises") {
                if (result.careerTrainings.isAllPerfect()) {
                    (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                        .visibility = View.VISIBLE

                    (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                        .setText(R.string.button_replay_session)
                } else {
                    (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                        .visibility = View.VISIBLE
                }
                fragment.trainingPreviewAdapter.setItems(result.careerTrainings)
            } else if (type == "INDIVIDUAL_TRAINING_PREVIEW_TYPE" || type == "exercise") {
                if (result.zalneBex.isAllPerfect()) {
                    (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                        .visibility = View.VISIBLE

                    (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                        .setText(R.string.button_replay_session)
                } else {
                    (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                        .visibility = View.VISIBLE
                }
                fragment.trainingPreviewAdapter.setItems(result.zalneBex)
            } else if (type == "learn") {
                if (result.learnTraining.isAllPerfect()) {
                    (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                        .visibility = View.VISIBLE

                    (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                        .setText(R.string.button_replay_session)
                } else {
                    (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                        .visibility = View.VISIBLE
                }
                fragment.trainingPreviewAdapter.setItems(result.learnTraining)
            } else if (type == "tournament_exercises") {
                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                    .isVisible =
                    result.tournamentTraining.find { it.isComplete == 0 } != null

                fragment.trainingPreviewAdapter.setItems(result.tournamentTraining)
            }
        }
        // A null adapter yields a null count, which is not 0, so the content is shown rather than
        // the empty state.
        if (adapter?.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                title = null,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener
            )
        } else {
            layout.showContent(trainings)
        }
    }
}
