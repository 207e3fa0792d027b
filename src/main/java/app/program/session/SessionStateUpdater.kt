package app.program.session

import android.view.View
import com.cyrelin.app.R
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.common.model.TrainingModel
import com.cyrelin.app.ui.home.pro.program.session.ProgramSessionFragment
import app.network.ApiResult
import app.util.getString
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * Shows the list of [Training] matching the fragment's preview type and shows
 * "Begin Session" only when one of them is not complete yet.
 *
 * @param state is the result from the API call, expected to be [ApiResult.Success].
 * @param items is shown by the layout when the adapter is not empty.
 */
class SessionStateUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val state: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val onRetryClickListener: View.OnClickListener,
    private val items: List<*>,
    private val fragment: ProgramSessionFragment
) : Runnable {
    override fun run() {
        adapter?.setLoading(true)

        ApiResult.Success::class.java.cast(state)?.apply {
            TrainingModel::class.java.cast(data)?.also { trainingModel ->

                when (fragment.arguments?.getString("INTENT_EXTRA_TYPE")) {
                    "training_exercises" -> {
                        showTrainings(trainingModel.careerTrainings)
                    }
                    "exercise",
                    "INDIVIDUAL_TRAINING_PREVIEW_TYPE" -> {
                        showTrainings(trainingModel.zalneBex)
                    }
                    "tournament_exercises" -> {
                        showTrainings(trainingModel.tournamentTraining)
                    }
                }

            }
        }
        if (adapter?.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = onRetryClickListener
            )
        } else
            layout.showContent(items)
    }

    private fun showTrainings(trainings: List<Training>) {
        (fragment.findCachedView(R.id.beginSessionButton) as MaterialButton)
            .visibility = if (trainings.firstOrNull { it.isComplete == 0 } != null)
            View.VISIBLE
        else View.GONE

        fragment.trainingPreviewAdapter.setItems(trainings)
    }
}
