/*
 * Turns each result of sending a testing exercise's completion into a state of the fragment's
 * progress layout. Success, ApiError, ServerError and Idle each end with the content shown,
 * undoing the loading state set for Loading. ApiError, ServerError and Idle also add an error
 * snackbar. On success the location updates service is stopped before the fragment leaves for the
 * next screen.
 */
package app.training.session

import android.content.Intent
import app.util.showSnackbar
import app.network.ApiResult
import app.util.navigate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.session.type.TestingExerciseFragment
import com.cyrelin.app.utils.common.LocationUpdatesService
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

/**
 * Observer for the completion response of [TestingExerciseFragment].
 * On success navigates to the training complete dialog when the first
 * completed entry is flagged as section complete, otherwise to the
 * workout summary.
 */
internal class TestingExerciseCompletionHandler(
    private val fragment: TestingExerciseFragment
) : Function1<ApiResult<*>, Unit> {

    override fun invoke(response: ApiResult<*>) {
        // Looked up on each call; when absent, the view updates and snackbars below are skipped,
        // but stopping the service and navigating still run.
        val progressLayout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?

        when (response) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(emptyList())
            }

            is ApiResult.Success<*> -> {
                val successMessage = response.data as? SuccessMessage
                // The snackbar needs the layout as its anchor, so the message is shown only when
                // both exist.
                if (successMessage != null && progressLayout != null) {
                    progressLayout.context?.let {
                        showSnackbar(
                            context = it,
                            view = progressLayout,
                            message = successMessage.message,
                            isError = false
                        )
                    }
                }

                val model = response.data as AlvoZoCompleteModel?
                if (model != null) {
                    // The location service is stopped through the activity before navigating away,
                    // whichever screen follows.
                    fragment.requireActivity().stopService(
                        Intent(
                            fragment.requireContext(),
                            LocationUpdatesService::class.java
                        )
                    )
                    // Only the first entry is checked: a null or empty list, or a flag other than
                    // 1, leads to the workout summary.
                    if (model.data?.getOrNull(0)?.isSectionComplete == 1) {
                        fragment.navigate(
                            R.id.action_manualExerciseFragment_to_trainingCompleteDialog,
                            TestingExerciseCompleteBundle(fragment, model)
                        )
                    } else {
                        fragment.navigate(
                            R.id.action_manualExerciseFragment_to_workoutSummaryFragment,
                            TestingExerciseBundleFiller(fragment, model)
                        )
                    }
                }

                // Runs after navigate, resetting the layout from the loading state shown for
                // Loading.
                progressLayout?.showContent(emptyList())
            }

            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())
                // Unlike ServerError, no text from the response is passed to this error snackbar.
                progressLayout?.context?.let {
                    showSnackbar(
                        context = it,
                        view = progressLayout,
                        message = null,
                        isError = true
                    )
                }
            }

            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.context?.let {
                    showSnackbar(
                        context = it,
                        view = progressLayout,
                        message = response.errorMessage,
                        isError = true
                    )
                }
            }

            is ApiResult.Idle -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.context?.let {
                    // A lost connection keeps the screen as it is and only tells the user through
                    // the snackbar.
                    showSnackbar(
                        context = it,
                        view = progressLayout,
                        message = getString(progressLayout, R.string.no_internet_message),
                        isError = true
                    )
                }
            }

            else -> {}
        }
    }
}
