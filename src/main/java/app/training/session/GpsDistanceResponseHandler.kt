/*
 * Reacts to each result of the GPS distance exercise's completion request by moving the fragment's
 * progress layout between loading and content and by showing snackbars. A successful model stops
 * the location updates service. It then routes on the first data entry to either the completion
 * dialog or the workout summary, and each bundle is filled by its own initializer. Errors and the
 * idle state go back to content and show a snackbar whose last flag is true, against false on
 * success.
 */
package app.training.session

import android.content.Intent
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment
import com.cyrelin.app.utils.common.LocationUpdatesService
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.util.navigate

class GpsDistanceResponseHandler(private val fragment: GPSDistanceExerciseFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        // The layout is looked up on every result and may be null, in which case no loading,
        // content or snackbar change happens, but navigation still runs.
        val progressLayout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        when (result) {
            is ApiResult.Loading -> progressLayout?.let { layout -> layout.showLoading(emptyList()) }
            is ApiResult.Success -> {
                (result.data as? SuccessMessage)?.let { message ->
                    progressLayout?.let { layout ->
                        layout.context?.let { context ->
                            showSnackbar(context, layout, message.message, null, false)
                        }
                    }
                }
                val model = result.data as AlvoZoCompleteModel?
                if (model != null) {
                    // The fragment's bound service instance and the service started through an
                    // intent are both stopped, so location tracking ends before the screen
                    // changes.
                    fragment.locationService?.stopSelf()
                    fragment.requireActivity().stopService(Intent(fragment.requireContext(), LocationUpdatesService::class.java))
                    // A null or empty data list gives null here, which is not 1, so the flow takes
                    // the summary route.
                    val completeData = model.data?.getOrNull(0)
                    // A finished section opens the completion dialog, otherwise the workout summary
                    if (completeData?.isSectionComplete == 1) {
                        fragment.navigate(
                            R.id.action_gPSDistanceExerciseFragment_to_trainingCompleteDialog,
                            GpsDistanceCompleteBundleInitializer(fragment, model)
                        )
                    } else {
                        fragment.navigate(
                            R.id.action_gPSDistanceExerciseFragment_to_workoutSummaryFragment,
                            GpsDistanceSummaryBundleInitializer(fragment)
                        )
                    }
                }
                // Runs after either navigation, so a success always leaves the loading state.
                progressLayout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(context, layout, null, null, true)
                    }
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(context, layout, result.errorMessage, null, true)
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle is handled as having no connection and shows the no-internet string.
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(context, layout, getString(layout, R.string.no_internet_message), null, true)
                    }
                }
            }
            else -> {}
        }
    }
}
