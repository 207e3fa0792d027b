/*
 * Reacts to the result of submitting a manual exercise. It drives the fragment's progress layout
 * through loading, content and snackbar states. On a successful response it stops the location
 * service and navigates either to a training-complete dialog or to a workout summary. The
 * destination depends on whether the first entry of the response marks the section complete, and
 * the action id on whether the fragment was opened from a program. Both destinations get a bundle
 * built from the fragment's arguments, its duration and its current exercise list.
 */
package app.training.session

import android.content.Intent
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.session.type.ManualExerciseFragment
import com.cyrelin.app.utils.common.LocationUpdatesService
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.util.navigate

/**
 * Implements (ApiResult<*>) -> Unit so that an instance can be passed directly as the callback for
 * result updates.
 */
class ManualExerciseResultObserver(val fragment: ManualExerciseFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        // The lookup may give null; every UI call below is then skipped through safe calls, but
        // navigation on success still happens.
        val progressLayout =
            fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        when (response) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(emptyList())
            }

            is ApiResult.Success -> {
                val data = response.data
                // A SuccessMessage payload only produces a confirmation snackbar, and only when
                // the progress layout exists.
                if (data is SuccessMessage && progressLayout != null) {
                    progressLayout.context?.let { ctx ->
                        ctx.showSnackbar(progressLayout, data.message, isError = false)
                    }
                }
                if (data != null) {
                    // Any non-null payload must be an AlvoZoCompleteModel, because this cast
                    // throws ClassCastException otherwise; the cast also smart-casts data for the
                    // code below.
                    data as AlvoZoCompleteModel
                    // The location updates service is stopped before leaving the screen, whichever
                    // destination is chosen next.
                    fragment.requireActivity()
                        .stopService(
                            Intent(
                                fragment.requireContext(),
                                LocationUpdatesService::class.java
                            )
                        )
                    // Only an isSectionComplete of exactly 1 on the first entry counts; a null
                    // list, an empty list or any other value leads to the summary instead.
                    val isSectionComplete = data.data?.getOrNull(0)?.isSectionComplete == 1
                    // The same destination is reached through a different action id when the type
                    // argument is "Program", e.g. "Program" picks
                    // action_programsFragment_manualExerciseFragment_to_trainingCompleteDialog.
                    val fromProgram =
                        fragment.requireArguments().getString("INTENT_EXTRA_TYPE") == "Program"
                    if (isSectionComplete) {
                        // The completion dialog gets the praise title and a message formatted with
                        // the section points (0 when absent). It also gets the argument title as
                        // its sub title, the duration, and the exercises copied into an ArrayList,
                        // because putParcelableArrayList requires one. The section, type and
                        // program ids follow.
                        fragment.navigate(
                            if (fromProgram) R.id.action_programsFragment_manualExerciseFragment_to_trainingCompleteDialog else R.id.action_manualExerciseFragment_to_trainingCompleteDialog,
                            bundleInit = {
                                putString(
                                    "INTENT_EXTRA_TITLE",
                                    fragment.getString(R.string.label_good_job)
                                )
                                val sectionPoint =
                                    data.data?.getOrNull(0)?.sectionPoints ?: 0
                                putString(
                                    "INTENT_EXTRA_INFO",
                                    fragment.getString(
                                        R.string.label_training_complete_message,
                                        sectionPoint
                                    )
                                )
                                putString(
                                    "INTENT_EXTRA_EXERCISE_TYPE",
                                    fragment.requireArguments()
                                        .getString("INTENT_EXTRA_EXERCISE_TYPE", "")
                                )
                                putString(
                                    "INTENT_EXTRA_SUB_TITLE",
                                    fragment.requireArguments()
                                        .getString("INTENT_EXTRA_TITLE")
                                )
                                putString(
                                    "INTENT_EXTRA_DURATION",
                                    fragment.durationMs.toString()
                                )
                                val exercise =
                                    fragment.getExerciseState().exercises.orEmpty()
                                val newList = arrayListOf<AlvoZo>()
                                exercise.toCollection(newList)
                                putParcelableArrayList("INTENT_EXTRA_WEIGHT", newList)
                                putInt(
                                    "INTENT_EXTRA_SECTION_ID",
                                    fragment.requireArguments()
                                        .getInt("INTENT_EXTRA_SECTION_ID")
                                )
                                putString(
                                    "INTENT_EXTRA_TYPE",
                                    fragment.requireArguments()
                                        .getString("INTENT_EXTRA_TYPE", "")
                                )
                                putInt(
                                    "INTENT_EXTRA_USER_PROGRAM_ID",
                                    fragment.requireArguments()
                                        .getInt("INTENT_EXTRA_USER_PROGRAM_ID")
                                )
                            }
                        )
                    } else {
                        // The summary bundle carries the same duration, exercise list and ids, but
                        // it uses the argument title as its main title and has no points message.
                        fragment.navigate(
                            actionId = if (fromProgram) R.id.action_programsFragment_manualExerciseFragment_to_workoutSummaryFragment else R.id.action_manualExerciseFragment_to_workoutSummaryFragment,
                            bundleInit = {
                                putString(
                                    "INTENT_EXTRA_EXERCISE_TYPE",
                                    fragment.requireArguments()
                                        .getString("INTENT_EXTRA_EXERCISE_TYPE", "")
                                )
                                putString(
                                    "INTENT_EXTRA_DURATION",
                                    fragment.durationMs.toString()
                                )
                                val exercise =
                                    fragment.getExerciseState().exercises.orEmpty()
                                val newList = arrayListOf<AlvoZo>()
                                exercise.toCollection(newList)
                                putParcelableArrayList("INTENT_EXTRA_WEIGHT", newList)
                                putString(
                                    "INTENT_EXTRA_TITLE",
                                    fragment.requireArguments()
                                        .getString("INTENT_EXTRA_TITLE")
                                )
                                putInt(
                                    "INTENT_EXTRA_SECTION_ID",
                                    fragment.requireArguments()
                                        .getInt("INTENT_EXTRA_SECTION_ID")
                                )
                                putString(
                                    "INTENT_EXTRA_TYPE",
                                    fragment.requireArguments()
                                        .getString("INTENT_EXTRA_TYPE", "")
                                )
                                putInt(
                                    "INTENT_EXTRA_USER_PROGRAM_ID",
                                    fragment.requireArguments()
                                        .getInt("INTENT_EXTRA_USER_PROGRAM_ID")
                                )
                            }

                        )
                    }
                }

                // Runs after navigation and also when the success payload is null, so the loading
                // state is cleared on every success while the layout exists.
                progressLayout?.showContent(emptyList())
            }

            is ApiResult.ApiError -> {
                // Errors first restore the content view so the snackbar appears over content
                // rather than the loading view; ApiError passes no message text to the snackbar.
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { ctx ->
                        ctx.showSnackbar(layout, null, isError = true)
                    }
                }
            }

            is ApiResult.ServerError -> {
                // Server errors show the response's own errorMessage.
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { ctx ->
                        ctx.showSnackbar(layout, response.errorMessage, isError = true)
                    }
                }
            }

            is ApiResult.Idle -> {
                // Idle is treated as a lost connection and shows the no_internet_message string.
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { ctx ->
                        ctx.showSnackbar(
                            layout,
                            layout.getString(R.string.no_internet_message),
                            isError = true
                        )
                    }
                }
            }

            else -> {}
        }

    }
}
