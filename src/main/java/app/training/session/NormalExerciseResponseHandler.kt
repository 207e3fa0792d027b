/*
 * Reacts to each result of the normal exercise's completion request by moving the progress layout
 * between loading and content and by showing snackbars. On a successful model it marks the
 * exercise as running and then picks one route. It opens the completion dialog when the first data
 * entry's section is complete, goes back when the current page is the last item, or advances when
 * more items remain and the secondary timer is at zero. Errors and the idle state return to
 * content and show a snackbar.
 */
package app.training.session

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.session.type.NormalExerciseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.util.navigate

class NormalExerciseResponseHandler(private val fragment: NormalExerciseFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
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
                // A null model skips all routing but still returns the layout to content.
                val model = result.data as AlvoZoCompleteModel?
                if (model != null) {
                    fragment.getExerciseViewModel().isRunning = true
                    // Missing or empty data counts as not complete.
                    if (model.data?.getOrNull(0)?.isSectionComplete == 1) {
                        fragment.navigate(R.id.action_normalExerciseFragment_to_trainingCompleteDialog, TrainingCompleteBundleInitializer(fragment, model))
                    } else if (fragment.normalExerciseAdapter.items.lastIndex == fragment.getExerciseViewModel().currentPage) {
                        fragment.requireActivity().onBackPressed()
                    } else if (fragment.normalExerciseAdapter.items.lastIndex != fragment.getExerciseViewModel().currentPage &&
                        fragment.getExerciseViewModel().secondaryTimerMillis == 0L) {
                        fragment.advanceExercise()
                    }
                }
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
                // ServerError shows the server's own message, while ApiError passes a null
                // message.
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(context, layout, result.errorMessage, null, true)
                    }
                }
            }
            is ApiResult.Idle -> {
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
