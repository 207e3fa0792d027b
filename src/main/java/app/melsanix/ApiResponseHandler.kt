/*
 * Turns each API result for the MelsaNix training screen into progress-layout state, snackbars and
 * navigation. The invoke method looks up the progress layout from the fragment's view on every
 * call, so if the view is gone the UI updates are skipped while the navigation and
 * exercise-advance logic on success still runs. A successful MelsaNixModel drives the flow by
 * opening the completion dialog, leaving the screen, or moving to the next exercise, depending on
 * the completion flags in its first data entry.
 */
package app.melsanix

import com.cyrelin.app.R
import app.network.ApiResult
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.MelsaNixModel
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixFragment
import app.util.navigate
import app.util.showSnackbar
import app.util.DebugLog
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class ApiResponseHandler(private val fragment: MelsaNixFragment) :
    Function1<ApiResult<*>, Unit> {
    override fun invoke(apiResponse: ApiResult<*>) {
        // The lookup may give null when the fragment has no view or the layout lacks this id, so
        // every later use goes through a safe call.
        val progressBar =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        when (apiResponse) {
            is ApiResult.Loading -> {
                // The only branch that leaves the layout in its loading state; every other branch
                // ends by showing the content.
                progressBar?.showLoading(emptyList())

            }
            is ApiResult.Success -> {
                (apiResponse.data as? SuccessMessage?)?.let {
                    // The snackbar needs a context and an anchor view, so it is shown only when
                    // the layout exists.
                    progressBar?.context?.let { context ->
                        showSnackbar(context, progressBar, it.message)
                    }
                }
                (apiResponse.data as MelsaNixModel?)?.let { model ->
                    fragment.melsaNixViewModel.isPaused = true
                    // Only the first entry is read; an empty or null list leaves both flags null,
                    // which matches neither the learn-session case nor the section case.
                    val melsaNixResponse = model.data?.getOrNull(0)
                    val isSectionComplete = melsaNixResponse?.isSectionComplete
                    DebugLog.log("${fragment.javaClass.simpleName} : isSectionComplete :::: $isSectionComplete")
                    val isSessionComplete =
                        melsaNixResponse?.isSessionComplete
                    DebugLog.log("${fragment.javaClass.simpleName} : isSessionComplete :::: $isSessionComplete")
                    // Order matters: with type "learn", isSessionComplete 1 and isSectionComplete
                    // 1, the score dialog wins. A completed session under any other type falls
                    // through to the section check.
                    when {
                        fragment.melsaNixViewModel.type == "learn" && isSessionComplete == 1 -> {
                            fragment.navigate(
                                R.id.action_trainingVideoFragment_to_TrainingCompleteDialog,
                                TrainingCompleteScoreArgs(fragment, model)
                            )

                        }
                        // Reached when the learn-session case did not apply, and opens the same
                        // dialog destination with rating arguments instead of score arguments.
                        isSectionComplete == 1 -> {
                            fragment.navigate(
                                R.id.action_trainingVideoFragment_to_TrainingCompleteDialog,
                                TrainingCompleteRatingArgs(fragment, model)
                            )
                        }
                        else -> {
                            DebugLog.log("${fragment.javaClass.simpleName} : lastIndex :::: ${fragment.melsaNixAdapter.items.lastIndex}")
                            DebugLog.log("${fragment.javaClass.simpleName} : resetDuration :::: ${fragment.melsaNixViewModel.restDuration}")
                            DebugLog.log("${fragment.javaClass.simpleName} : selectedPosition :::: ${fragment.melsaNixViewModel.exerciseIndex}")
                            // On the last item, with 4 items and exerciseIndex 3, the screen is
                            // left. Otherwise the app moves on only when restDuration is 0, so a
                            // non-zero rest leaves the index unchanged here.
                            if (fragment.melsaNixAdapter.items.lastIndex == fragment.melsaNixViewModel.exerciseIndex) {
                                fragment.requireActivity().onBackPressed()
                            } else if (fragment.melsaNixAdapter.items.lastIndex != fragment.melsaNixViewModel.exerciseIndex && fragment.melsaNixViewModel.restDuration == 0L) {
                                fragment.goToNextExercise()
                            }
                        }
                    }
                }
                // Runs after the success handling, so content is shown even after a navigation has
                // been started.
                progressBar?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                // The error text comes from the API error itself and is shown as an error
                // snackbar.
                progressBar?.showContent(emptyList())
                progressBar?.context?.let { context ->
                    showSnackbar(
                        context,
                        progressBar,
                        apiResponse.apiErrorMessage,
                        isError = true
                    )
                }
            }
            is ApiResult.ServerError -> {
                progressBar?.showContent(emptyList())
                progressBar?.context?.let { context ->
                    showSnackbar(
                        context,
                        progressBar,
                        apiResponse.errorMessage,
                        isError = true
                    )
                }
            }
            is ApiResult.Idle -> {
                // Idle is reported to the user as a lost connection, using the no-internet string
                // resource.
                progressBar?.showContent(emptyList())
                progressBar?.context?.let { context ->
                    showSnackbar(
                        context, progressBar,
                        getString(progressBar, R.string.no_internet_message), isError = true
                    )
                }
            }
            else -> progressBar?.showContent(emptyList())
        }
    }

}
