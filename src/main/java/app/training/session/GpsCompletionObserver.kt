/*
 * Reacts to each state of the GPS exercise completion request by driving the fragment's progress
 * layout and, on success, ending location tracking and leaving the screen. The observer is a
 * function object that takes an ApiResult and looks up the progress layout again on every call, so
 * a fragment with no view skips all layout and snackbar work. On success it stops the location
 * service and then routes either to the training-complete dialog or to the workout summary screen,
 * passing the summary screen the exercise type, title, duration, distance, pace and ids read from
 * the fragment and its arguments.
 */
package app.training.session

import android.content.Intent
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.title
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.session.type.GPSTimeExerciseFragment
import com.cyrelin.app.utils.common.LocationUpdatesService
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.formatTime
import app.util.navigate
import app.util.showSnackbar
import app.util.toIntOrZero
import app.network.ApiResult
import app.util.getString

class GpsCompletionObserver(
    private val fragment: GPSTimeExerciseFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(resource: ApiResult<*>) {
        // The lookup returns null once the fragment's view is destroyed, and every later use of
        // layout is null-safe, so states that arrive then change nothing on screen.
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

        when (resource) {
            is ApiResult.Loading -> {
                layout?.showLoading(emptyList())
            }

            is ApiResult.Success -> {
                (resource.data as? SuccessMessage)?.let { msg ->
                    layout?.context?.let { ctx ->
                        showSnackbar(ctx, layout, msg.message, isError = false)
                    }
                }
                (resource.data as AlvoZoCompleteModel?)?.let { result ->
                    with(fragment) {
                        // Stops the held service instance if there is one, and also asks the
                        // activity to stop the service by intent, so tracking ends on both paths
                        // before navigation.
                        locationService?.stopSelf()
                        requireActivity().stopService(Intent(requireContext(), LocationUpdatesService::class.java))
                        // Only a first data entry whose isSectionComplete equals 1 counts. A null
                        // list, an empty list, a null flag or any other value such as 0 gives
                        // false.
                        val isSectionComplete =
                            result.data?.getOrNull(0)?.isSectionComplete?.let { it == 1 } ?: false

                        if (result.data != null && isSectionComplete) {
                            // A finished section opens the completion dialog, whose arguments are
                            // built from the fragment and the result.
                            navigate(
                                R.id.action_gPSTimeExerciseFragment_to_trainingCompleteDialog,
                                TimeExerciseCompleteBundleInitializer(fragment, result)
                            )
                        } else {
                            // Otherwise the summary screen gets extras copied from this fragment's
                            // arguments and state. requireArguments throws if the fragment has no
                            // arguments, and missing int keys read as 0.
                            navigate(R.id.action_gPSTimeExerciseFragment_to_workoutSummaryFragment) {
                                putString(
                                    "INTENT_EXTRA_EXERCISE_TYPE",
                                    requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", "")
                                )
                                putString("INTENT_EXTRA_TITLE", exercise?.title)
                                putString("INTENT_EXTRA_DURATION", exercise?.duration?.toString())
                                // Distance is printed with two decimals, so 1234.5 becomes
                                // "1234.50".
                                putString("INTENT_EXTRA_DISTANCE", String.format("%02.02f", distanceMeters))
                                // The pace is truncated to a whole Long before formatting, so
                                // 312.9 is formatted as 312.
                                putString(
                                    "INTENT_EXTRA_AVERAGE",
                                    calculatePace(elapsedSeconds, distanceMeters).toLong().formatTime()
                                )
                                putInt("INTENT_EXTRA_SECTION_ID", requireArguments().getInt("INTENT_EXTRA_SECTION_ID"))
                                putString("INTENT_EXTRA_TYPE", requireArguments().getString("INTENT_EXTRA_TYPE", ""))
                                putInt("INTENT_EXTRA_EXERCISE_ID", exercise?.id.toIntOrZero())
                                putInt("INTENT_EXTRA_USER_PROGRAM_ID", requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID"))
                            }
                        }
                    }
                }
                // Runs after any success, whether or not navigation happened, so the layout leaves
                // its loading state.
                layout?.showContent(emptyList())
            }

            is ApiResult.ApiError -> {
                // API errors show a snackbar with no message text, while server errors below show
                // the server's errorMessage.
                layout?.showContent(emptyList())
                layout?.context?.let { ctx ->
                    showSnackbar(ctx, layout, null, isError = true)
                }
            }

            is ApiResult.ServerError -> {
                layout?.showContent(emptyList())
                layout?.context?.let { ctx ->
                    showSnackbar(ctx, layout, resource.errorMessage, isError = true)
                }
            }

            is ApiResult.Idle -> {
                // An Idle result is reported to the user as a missing internet connection.
                layout?.showContent(emptyList())
                layout?.context?.let { ctx ->
                    showSnackbar(ctx, layout, layout.getString(R.string.no_internet_message), isError = true)
                }
            }
            else -> {}
        }
    }
}
