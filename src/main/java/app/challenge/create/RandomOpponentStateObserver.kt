/*
 * Handles each result of the random-opponent request by driving the progress layout and, on
 * success, switching the screen to the random-opponent view. A success payload that is a
 * SuccessMessage is shown as a non-error snackbar. A payload read as RandomOpponent stores its
 * first opponent in the view model, hides the manual selection groups and sets the fragment's
 * isDisplayPrivate flag. Server errors, the Idle state and API errors restore the content and show
 * an error snackbar.
 */
package app.challenge.create

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.RandomOpponent
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.challenge.create.CreateChallengeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.util.getString

class RandomOpponentStateObserver(private val fragment: CreateChallengeFragment) :
    (ApiResult<*>?) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>?) {
        val layout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val stateChecker = emptyList<Int>()

        // A null result matches no branch and is ignored, as are any other ApiResult types.
        when (apiResponse) {
            is ApiResult.Loading -> {
                layout?.showLoading(stateChecker)
            }
            is ApiResult.Success<*> -> {
                layout?.showContent(stateChecker) // first, so the card set below is not put back as it was before loading
                (apiResponse.data as? SuccessMessage?)?.let {
                    layout?.context?.let { context ->
                        showSnackbar(
                            context,
                            layout,
                            it.message,
                            isError = false
                        )
                    }
                }

                (apiResponse.data as RandomOpponent?)?.let {
                    // Null when the opponent list is null or empty, and the screen still switches
                    // to the random-opponent view below.
                    fragment.viewModel.opponentUser = it.data?.getOrNull(0)

                    // Both manual selection groups are hidden, so only the random-opponent group
                    // stays visible.
                    fragment.requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.selectionUserGroup).visibility =
                        View.GONE
                    fragment.requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.selectRandomOpponentGroup).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.userSelectionGroup).visibility =
                        View.GONE
                    fragment.requireView()
                        .findViewById<AppCompatButton>(R.id.removeButton).visibility =
                        View.GONE
                    fragment.requireView()
                        .findViewById<MaterialTextView>(R.id.step33TextView).visibility =
                        View.VISIBLE

                    fragment.isDisplayPrivate = true
                }
                // Called again after the views change, whether or not the payload matched.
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
                // Idle is treated as a lack of internet connection.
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
