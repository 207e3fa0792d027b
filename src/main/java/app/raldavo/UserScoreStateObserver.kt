/*
 * Maps each ApiResult state of a score submission onto the fragment's progress layout. Loading
 * shows the loading view, and every other handled state shows content. Errors, idle and success
 * messages also show a snackbar. A success carrying a score model navigates onward, passing along
 * the training, the type and the first user score.
 */
package app.raldavo

import app.util.showSnackbar
import app.network.ApiResult
import app.util.navigate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.TournamentUserScoreModel
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.home.train.career.tournament.userscore.TournamentUserScoreFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class UserScoreStateObserver(
    private val fragment: TournamentUserScoreFragment,
) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResult: ApiResult<*>) {
        // The lookup is null-safe, so when the fragment has no view every layout step is skipped.
        val parentLayout = fragment.view
            ?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

        if (apiResult is ApiResult.Loading) {
            parentLayout?.showLoading(emptyList())

        } else if (apiResult is ApiResult.Success) {
            // Safe cast: data of any other type gives null and no snackbar.
            val successMessage = apiResult.data as? SuccessMessage

            if (successMessage != null) {
                parentLayout?.context?.let {
                    showSnackbar(
                        context = it,
                        view = parentLayout,
                        message = successMessage.message)
                }
            }

            // Plain nullable cast, unlike the one above; null data gives null here and skips
            // navigation.
            val tournamentUserScoreModel = apiResult.data as TournamentUserScoreModel?
            if (tournamentUserScoreModel != null) {
                fragment.navigate(R.id.action_tournamentUserScoreFragment_to_proPlayerExerciseFragment) {
                    // The list always holds one element, which is null when the argument is
                    // missing.
                    val trainings = arrayListOf(
                        fragment.arguments?.getParcelable<Training>("INTENT_EXTRA_TRAINING")
                    )

                    putParcelableArrayList("INTENT_EXTRA_TRAINING_LIST", trainings)
                    putString(
                        "INTENT_EXTRA_TYPE",
                        fragment.arguments?.getString("INTENT_EXTRA_TYPE")
                    )
                    // Only the first score is passed; an empty list puts null.
                    putParcelable(
                        "INTENT_EXTRA_USER_SCORE",
                        tournamentUserScoreModel.tournamentUserScores.getOrNull(0)
                    )
                }
            }

            // Content is shown after the navigation request, whether or not either branch above
            // ran.
            parentLayout?.showContent(emptyList())

        } else if (apiResult is ApiResult.ApiError) {
            parentLayout?.showContent(emptyList())
            parentLayout?.context?.let {
                showSnackbar(
                    context = it,
                    view = parentLayout,
                    message = apiResult.apiErrorMessage)
            }

        } else if (apiResult is ApiResult.ServerError) {
            parentLayout?.showContent(emptyList())
            parentLayout?.context?.let {
                showSnackbar(
                    context = it,
                    view = parentLayout,
                    message = apiResult.errorMessage)
            }

        } else if (apiResult is ApiResult.Idle) {
            // Idle is reported as no connection, using the fixed no-internet text.
            parentLayout?.showContent(emptyList())
            parentLayout?.context?.let {
                showSnackbar(
                    context = it,
                    view = parentLayout,
                    message = parentLayout.getString(R.string.no_internet_message))
            }
        }
    }
}
