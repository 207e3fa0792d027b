/*
 * Reacts to each result of the challenge-creation request by switching the progress layout between
 * loading and content and by reporting the outcome. A non-null success payload opens the
 * completion dialog, whose arguments ChallengeCompleteBundle fills. Server errors, the Idle state
 * and API errors each show an error snackbar instead. Layout lookups are null-safe, so results
 * that arrive after the view is gone change no views.
 */
package app.challenge.create

import app.network.ApiResult
import app.util.navigate
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.challenge.create.CreateChallengeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class ChallengeCreateStateObserver(private val fragment: CreateChallengeFragment) :
    (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        // Null once the fragment has no view, and then all layout and snackbar calls below are
        // skipped.
        val layout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val stateChecker = emptyList<Int>()

        when (apiResponse) {
            is ApiResult.Loading -> {
                layout?.showLoading(stateChecker)
            }
            is ApiResult.Success<*> -> {
                (apiResponse.data as SuccessMessage?)?.let {
                    it.apply {
                        // Runs only when the success payload is non-null, and the content state is
                        // restored afterwards either way.
                        fragment.navigate(
                            R.id.action_createChallengeFragment_to_challengeCompleteDialog,
                            ChallengeCompleteBundle(fragment)
                        )
                    }
                }
                layout?.showContent(stateChecker)
            }
            is ApiResult.ServerError -> {
                layout?.showContent(stateChecker)
                layout?.context?.let { context ->
                    showSnackbar(
                        context,
                        layout,
                        apiResponse.errorMessage,
                        isError = true
                    )
                }
            }
            is ApiResult.Idle -> {
                // Idle is reported to the user as a lack of internet connection.
                layout?.showContent(stateChecker)
                layout?.context?.let { context ->
                    showSnackbar(
                        context,
                        layout,
                        getString(layout, R.string.no_internet_message),
                        isError = true
                    )
                }
            }
            is ApiResult.ApiError -> {
                // Unlike the other error branches, no message is passed to showSnackbar.
                layout?.showContent(stateChecker)
                layout?.context?.let { context ->
                    showSnackbar(
                        context,
                        layout,
                        isError = true
                    )
                }
            }
            else -> {}
        }
    }
}
