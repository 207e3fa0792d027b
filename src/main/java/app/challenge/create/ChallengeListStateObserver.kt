/*
 * Updates the challenge-creation screen for each ApiResult it receives, working through one
 * ApiViewStateConstraintLayout found in the fragment's view: its loading view, swipe-to-refresh
 * control, recycler list and full-screen state. Loading results switch spinners on and off.
 * Success results post list data to a ViewStateRunnable and any other data to a
 * ChallengeDataUpdater. Error and Idle results show either a snackbar over the existing content or
 * a full-screen message. When the layout has no recycler view, a Success carrying a
 * ChallengeDetailsModel fills the fragment's buttons and view model from the first challenge and
 * opponent. The layout and adapter are looked up again on every call, so nothing is kept between
 * results.
 */
package app.challenge.create

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import app.util.getString
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeDetailsModel
import com.cyrelin.app.ui.common.model.ChallengeExercise
import com.cyrelin.app.ui.home.challenge.create.CreateChallengeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Because the class implements the function type, an instance can be passed anywhere a plain
 * (ApiResult<*>) -> Unit callback is expected. Each invoke handles exactly one result.
 */
class ChallengeListStateObserver(private val fragment: CreateChallengeFragment) :
    (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        // This is null when the fragment has no view or no progressLayout. Every later step uses
        // safe calls, so those steps then do nothing.
        val layout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        // The same empty list goes to both ViewStateRunnable and showContent.
        val stateChecker = emptyList<Int>()

        val recyclerView =
            layout?.recyclerView
        // The safe cast yields null when there is no adapter or it is another type. The checks
        // below then treat the item count as 0.
        val adapter = recyclerView?.adapter as? BaseListAdapter<*>?

        when (apiResponse) {
            is ApiResult.Loading -> {
                // A load-more Loading result animates the recycler and turns swipe-to-refresh off,
                // so a pull cannot start while the next page loads.
                if (apiResponse.isLoadMore) {
                    layout?.recyclerView?.apply {
                        RecyclerAnimator.animate(
                            1,
                            adapter,
                            this
                        )
                    }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh result (isRefresh true) keeps the swipe spinner and leaves
                    // the list visible. A first load instead shows the full loading view and turns
                    // swiping off.
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (apiResponse.isRefresh.not()) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success<*> -> {
                // This must be read before isRefreshing is reset to false near the end of this
                // branch.
                val isScrollFromRefresh =
                    layout?.swipeRefreshLayout?.isRefreshing == true

                if (isScrollFromRefresh) {
                    layout?.recyclerView?.apply {
                        ExerciseAdapterRefresher.refresh(1, adapter, this)
                    }
                }

                // Only List data goes to ViewStateRunnable. Null or non-list data falls to the
                // elvis branch. That branch also runs when post yields null because there is no
                // recycler view, but its own post is then skipped too.
                apiResponse.data?.takeIf { it is List<*> }?.let {
                    layout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            it as List<*>,
                            layout,
                            apiResponse,
                            null,
                            stateChecker
                        )
                    )

                } ?: kotlin.run {
                    layout?.recyclerView?.post(
                        ChallengeDataUpdater(
                            adapter,
                            apiResponse,
                            layout,
                            fragment
                        )
                    )
                }

                // The scroll listener is reset after every success, whether list data or other
                // data arrived.
                layout?.scrollListener?.reset()

                //Check for recyclerView
                if (layout?.recyclerView == null) {
                    // This path runs only without a recycler view. The cast requires data to be a
                    // ChallengeDetailsModel and throws on any other non-null type.
                    apiResponse.data?.apply {
                        val challengeDetailsModel = (this as ChallengeDetailsModel)
                        challengeDetailsModel.data?.apply {
                            // getOrNull(0) skips this whole block when the challenge list is
                            // empty. It uses the first entry and ignores any others.
                            this.getOrNull(0)?.apply {
                                val viewModel = fragment.viewModel

                                //Show the current challenge
                                val exercise =
                                    ChallengeExercise(
                                        exerciseId = this.exerciseId,
                                        exerciseName = this.exerciseName
                                    )
                                fragment.requireView()
                                    .findViewById<AppCompatButton>(R.id.exerciseButton).text =
                                    exercise.exerciseName
                                // The exercise is stored on the view model as well as shown on the
                                // button, so code elsewhere can read it.
                                viewModel.challengeExercise = exercise
                                // With its listener cleared, the exercise button no longer reacts
                                // to taps.
                                fragment.requireView()
                                    .findViewById<AppCompatButton>(R.id.exerciseButton).setOnClickListener(
                                        null
                                    )

                                //Show accept/reject, hide create and remove
                                fragment.requireView()
                                    .findViewById<AppCompatButton>(R.id.acceptMatchButton)
                                    .visibility = View.VISIBLE
                                fragment.requireView()
                                    .findViewById<AppCompatButton>(R.id.rejectMatchButton)
                                    .visibility = View.VISIBLE
                                fragment.requireView()
                                    .findViewById<AppCompatButton>(R.id.createMatchButton)
                                    .visibility = View.GONE
                                fragment.requireView()
                                    .findViewById<MaterialTextView>(R.id.step33TextView)
                                    .visibility = View.VISIBLE
                                fragment.requireView()
                                    .findViewById<AppCompatButton>(R.id.removeButton)
                                    .visibility = View.GONE
                                // The accept button carries the whole first entry as its tag,
                                // while the reject button carries only its challengeId.
                                fragment.requireView()
                                    .findViewById<AppCompatButton>(R.id.acceptMatchButton)
                                    .setTag(this)
                                fragment.requireView()
                                    .findViewById<AppCompatButton>(R.id.rejectMatchButton)
                                    .setTag(this.challengeId)
                            }
                        }

                        challengeDetailsModel.opponentDeatils?.apply {
                            // Only the first opponent is used. It is stored on the view model and
                            // then passed to loadUserSelection with false.
                            this.getOrNull(0)?.apply {
                                //Show the opponent
                                fragment.viewModel.opponentUser = this
                                fragment.loadUserSelection(
                                    this,
                                    false
                                )
                            }
                        }
                    }

                    // Content is shown only in this no-recycler case. In the list case, showing
                    // content is left to the posted runnables.
                    layout?.showContent(stateChecker)
                }

                // Every success ends with the spinner stopped and swiping enabled again, undoing
                // what the Loading branch turned off.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                val isScrollFromRefresh =
                    layout?.swipeRefreshLayout?.isRefreshing == true

                // If a refresh was running or the list already has items, those items stay on
                // screen and the error appears as a snackbar. For example, 5 loaded items and a
                // failed page load give a snackbar, while 0 items and no refresh give the full
                // error state.
                if (isScrollFromRefresh || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.apply {
                        RecyclerUtils.reset(
                            1,
                            adapter,
                            this
                        )
                    }

                    // The snackbar appears only when both the root view and the context are
                    // non-null.
                    layout?.rootView?.let {
                        layout.context?.let { context ->
                            showSnackbar(
                                context,
                                it,
                                apiResponse.errorMessage,
                                isError = true
                            )
                        }
                    }
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        buttonTextRes = R.string.button_try_again,
                        title = getString(layout, R.string.server_error_title),
                        message = apiResponse.errorMessage
                    )
                }
            }
            is ApiResult.Idle -> {
                // This follows the same rule as the server-error branch, but reports the
                // no-internet message and passes 0 instead of 1 to RecyclerUtils.reset.
                val isScrollFromRefresh =
                    layout?.swipeRefreshLayout?.isRefreshing == true

                if (isScrollFromRefresh || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.apply {
                        RecyclerUtils.reset(0, adapter, this)
                    }

                    layout?.rootView?.let {
                        layout.context?.let { context ->
                            showSnackbar(
                                context,
                                it,
                                messageRes = R.string.no_internet_message,
                                isError = true
                            )
                        }
                    }
                } else {
                    layout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        buttonTextRes = R.string.button_try_again,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        isNetworkError = true
                    )
                }
            }
            is ApiResult.ApiError -> {
                // An API error always replaces the screen with the full error state, even when the
                // list already holds items.
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.swipeRefreshLayout?.isEnabled = true
                layout?.showState(
                    iconRes = R.drawable.ic_footy_logo,
                    buttonTextRes = R.string.button_try_again,
                    titleRes = R.string.server_error_title,
                    message = apiResponse.apiErrorMessage
                )
            }
            else -> {}
        }
    }
}
