/*
 * Reacts to each ApiResult for the session exercise screen. Loading shows the progress view, and
 * every other handled state restores content with an empty clickable list and reports through a
 * snackbar where needed. On Success with data it marks the view model's section complete. It then
 * either navigates to the completion dialog, using CompletionArgsBuilder to fill the arguments,
 * leaves through a back press, or advances to the next exercise. The choice depends on the
 * adapter's items and on the view model's currentIndex and remaining.
 */
package app.belroVex

import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import app.util.navigate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.MelsaNixModel
import com.cyrelin.app.ui.home.pro.session.category.ProSessionExerciseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class SessionExerciseResponseHandler(
    private val fragment: ProSessionExerciseFragment,
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        when (apiResponse) {
            is ApiResult.Loading -> {
                layout?.showLoading(emptyList())
            }

            is ApiResult.Success -> {
                if (apiResponse.data is SuccessMessage) {
                    layout?.let { view ->
                        view.context?.let { context ->
                            context.showSnackbar(view, apiResponse.data.message, isError = false)
                        }
                    }
                }
                // Non-null data is cast to MelsaNixModel, and data of another type throws
                // ClassCastException.
                apiResponse.data?.let { outerData ->
                    val model = outerData as MelsaNixModel
                    fragment.getExerciseViewModel().isSectionComplete = true
                    // Only the first entry of model.data decides this, so null or empty data
                    // counts as not complete.
                    val condition = model.data?.getOrNull(0)?.isSectionComplete == 1

                    if (condition) {
                        fragment.navigate(
                            R.id.action_proSessionExerciseFragment_to_completeDialog,
                            CompletionArgsBuilder(fragment)
                        )
                    } else {
                        // For example, with 4 items lastIndex is 3: currentIndex 3 goes back,
                        // while currentIndex 1 with remaining 0 advances. A non-zero remaining
                        // leaves the screen on the current exercise.
                        if (fragment.melsaNixAdapter.items.lastIndex == fragment.getExerciseViewModel().currentIndex) {
                            fragment.requireActivity().onBackPressed()
                        } else {
                            if (fragment.melsaNixAdapter.items.lastIndex != fragment.getExerciseViewModel().currentIndex) {
                                if (fragment.getExerciseViewModel().remaining == 0L) {
                                    ProSessionExerciseFragment.advanceToNextExercise(fragment)
                                }
                            }
                        }
                    }
                }
                // This runs after the navigation, back press or advance calls, so the layout
                // always leaves the loading view on success.
                layout?.showContent(emptyList())
            }

            is ApiResult.ApiError -> {
                layout?.showContent(emptyList())
                // Unlike ServerError, this snackbar gets no message from the result.
                layout?.let { view -> view.context?.let { context -> context.showSnackbar(view, isError = true) } }
            }
            is ApiResult.ServerError -> {
                layout?.showContent(emptyList())
                layout?.let { view -> view.context?.let { context -> context.showSnackbar(view, apiResponse.errorMessage, isError = true) } }
            }

            is ApiResult.Idle -> {
                // Idle is treated as offline: content is restored and the no-internet message is
                // shown as an error.
                layout?.showContent(emptyList())
                layout?.let { view ->
                    view.context?.let { context ->
                        context.showSnackbar(view, getString(view, R.string.no_internet_message), isError = true)
                    }
                }
            }
            else -> {}
        }
    }


}
