/*
 * Applies the result of a vote request to the challenge details screen, taking a pair of the voted
 * user's id and the API result. The fragment's progress layout shows a spinner while loading and
 * returns to content for every other state. On success, the fragment's selected challenge is
 * changed in place and the player vote icons and vote text are redrawn from it. API errors, server
 * errors and the Idle state each show an error snackbar.
 */
package app.challenge.handlers

import app.util.showSnackbar
import androidx.appcompat.widget.AppCompatImageView
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.challenge.ChallengeDetailsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import extensions.setVoteText
import app.util.getString
import app.util.orZero

class VoteStateHandler(
    private val fragment: ChallengeDetailsFragment,
) : (Pair<Int, ApiResult<*>>) -> Unit {
    override fun invoke(pair: Pair<Int, ApiResult<*>>) {
        val response = pair.second
        // The layout is nullable, so if the view is not found, the spinner, content and snackbar
        // steps are skipped.
        val progressLayout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        when {
            response is ApiResult.Loading -> {
                progressLayout?.showLoading(emptyList())
            }
            response is ApiResult.Success<*> -> {
                (response.data as SuccessMessage?)?.let {
                    val updatedChallenge = fragment.selectedChallenge
                    if (updatedChallenge != null) {
                        updatedChallenge.let {
                            // Votes are counted only when no vote was recorded before, so a repeat
                            // vote does not count twice; a null total with no earlier vote becomes
                            // 1.
                            if (it.voteToUser.isNullOrEmpty()) {
                                it.totalVotes = it.totalVotes.orZero() + 1
                            }
                            it.isVoted = 1
                            // The voted id is stored as text, e.g. 42 becomes "42", so it can be
                            // compared with the players' id strings below.
                            it.voteToUser = "${pair.first}"
                            // Each player's icon is selected only when that player's id string
                            // equals the stored vote.
                            if (!it.voteToUser.isNullOrEmpty()) {
                                (fragment.findCachedViewById(R.id.player1VoteImageView) as AppCompatImageView)
                                    .isSelected = it.fromUserId.toString() == it.voteToUser
                                (fragment.findCachedViewById(R.id.player2VoteImageView) as AppCompatImageView)
                                    .isSelected = it.opponentUserId.toString() == it.voteToUser
                            } else {
                                (fragment.findCachedViewById(R.id.player1VoteImageView) as AppCompatImageView).isSelected = false
                                (fragment.findCachedViewById(R.id.player2VoteImageView) as AppCompatImageView).isSelected = false
                            }
                            (fragment.findCachedViewById(R.id.voteTextView) as MaterialTextView).setVoteText(it)
                        }
                    }
                }
                // Content is shown even when the data is null or no challenge is selected.
                progressLayout?.showContent(emptyList())
            }
            response is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let {
                    it.context?.showSnackbar(progressLayout, response.apiErrorMessage, isError = true)
                }
            }
            response is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let {
                    it.context?.showSnackbar(progressLayout, response.errorMessage, isError = true)
                }
            }
            // Idle is shown to the user as a no-internet error.
            response is ApiResult.Idle -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let {
                    it.context?.showSnackbar(progressLayout, progressLayout.getString(R.string.no_internet_message), isError = true)
                }
            }
        }
    }
}
