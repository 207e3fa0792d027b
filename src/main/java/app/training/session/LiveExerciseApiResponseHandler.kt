/*
 * Turns each ApiResult it receives for LiveExerciseFragment into UI: a loading state, snackbars
 * for messages and errors, and for a completion payload it stops LocationUpdatesService and
 * navigates either to the workout summary or to the training-complete dialog. The fragment's
 * progress layout is looked up on every call and may be absent. In that case the loading and
 * snackbar steps are skipped, but stopping the service and navigating still run.
 */
package app.training.session

import android.content.Intent
import app.util.getString
import app.util.showSnackbar
import app.util.navigate
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment
import com.cyrelin.app.utils.common.LocationUpdatesService
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class LiveExerciseApiResponseHandler(
    private val fragment: LiveExerciseFragment
) : Function1<ApiResult<*>, Unit> {
    override fun invoke(apiResult: ApiResult<*>) {
        val progressLayout = fragment.findCachedView(R.id.progressLayout) as ApiViewStateConstraintLayout?
        when (apiResult) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(emptyList())
            }
            is ApiResult.Success -> {
                val successMessage = apiResult.data as? SuccessMessage
                if (successMessage != null) {
                    progressLayout?.let { it ->
                        val it2 = it.context
                        it2?.showSnackbar(it, successMessage.message, null, false)
                    }
                }

                // Any non-null payload is expected to be the completion model here
                val result = apiResult.data?.let { it as AlvoZoCompleteModel }
                if (result != null) {
                    // Location tracking is stopped before navigating away from the live exercise.
                    fragment.requireActivity().stopService(Intent(fragment.requireContext(), LocationUpdatesService::class.java))

                    val data = result.data
                    val sectionComplete = data?.getOrNull(0)?.isSectionComplete
                    // Only the first entry's flag decides. A list like [{isSectionComplete=1}]
                    // opens the training-complete dialog, while a null list, an empty list, a null
                    // flag or a value such as 0 goes to the workout summary.
                    if (data == null || sectionComplete == null || 1 != sectionComplete) {
                        fragment.navigate(R.id.action_liveExerciseFragment_to_workoutSummaryFragment, LiveExerciseBundleFiller(fragment))
                    } else {
                        fragment.navigate(R.id.action_liveExerciseFragment_to_trainingCompleteDialog, LiveExerciseCompleteBundle(fragment))
                    }
                }

                // This runs for every Success, with or without a payload, so the loading state is
                // cleared either way.
                progressLayout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { it ->
                    val it2 = it.context
                    it2?.showSnackbar(it, null, null, true)
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { it ->
                    val it2 = it.context
                    it2?.showSnackbar(it, apiResult.errorMessage, null, true)
                }
            }
            is ApiResult.Idle -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { it ->
                    val it2 = it.context
                    // The Idle state is shown as a no-connection error.
                    it2?.showSnackbar(it, it.getString(R.string.no_internet_message), null, true)
                }
            }
            else -> {}
        }
    }
}
