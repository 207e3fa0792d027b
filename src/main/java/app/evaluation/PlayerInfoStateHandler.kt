/*
 * Turns each player information API state into changes on the evaluation screen's progress layout.
 * The layout is looked up again from the fragment's view on every call, so with no view most steps
 * do nothing. Loading, success, server error and idle each take one branch of a single chain,
 * which switches the swipe-refresh spinner, the loading and error views and the list contents. An
 * API error is then handled on its own and empties the fragment's adapter lists.
 */
package app.evaluation

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.util.ifNotNull
import app.util.showSnackbar
import app.util.ViewStateRunnable
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.DebugLog
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CoachPlayerModel
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

// Handles the player information API state for the evaluation list.
class PlayerInfoStateHandler(
    private val fragment: PlayerEvaluationFragment
) : (ApiResult<*>) -> Unit {
    override fun invoke(state: ApiResult<*>) {
        DebugLog.log("${fragment.javaClass.simpleName} ::: playerInformationApiState")

        val progressLayout = fragment.view
            ?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        if (state is ApiResult.Loading) {
            // Load-more keeps the current list, runs the recycler animator with 1 and turns
            // swiping off while the next page loads.
            if (state.isLoadMore) {
                progressLayout?.recyclerView?.let {
                    RecyclerAnimator.animate(
                        1,
                        adapter,
                        it
                    )
                }
                progressLayout?.swipeRefreshLayout?.isEnabled = false
            } else {
                // A refresh only shows the swipe spinner over the existing list. A first load
                // replaces the content with the loading view and turns swiping off.
                progressLayout?.swipeRefreshLayout?.isRefreshing = state.isRefresh
                if (!state.isRefresh) {
                    progressLayout?.showLoading()
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                }
            }
        } else if (state is ApiResult.Success<*>) {
            // This is read before the spinner is turned off further down. So only a success that
            // ends a pull-to-refresh runs the adapter refresher.
            val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
            if (isRefreshing) {
                progressLayout?.recyclerView?.let {
                    ExerciseAdapterRefresher.refresh(
                        1,
                        adapter,
                        it
                    )
                }
            }

            // A list payload goes to ViewStateRunnable and any other payload to
            // ShowPlayersRunnable. Both are posted to the recycler view's queue rather than run
            // inline.
            val items = state.data as? List<*>
            if (items != null) {
                progressLayout?.recyclerView?.post(
                    ViewStateRunnable(
                        adapter,
                        items,
                        progressLayout,
                        state,
                        null,
                        emptyList()
                    )
                )
            } else if (progressLayout != null) {
                progressLayout.recyclerView?.post(
                    ShowPlayersRunnable(
                        adapter,
                        state,
                        progressLayout,
                        fragment
                    )
                )
            }
            progressLayout?.scrollListener?.reset()

            // With no recycler there is nothing to post to. Both adapter lists are emptied and the
            // response's data is passed through ifNotNull to PlayerListHandler. The cast needs
            // data to be a CoachPlayerModel or null.
            if (progressLayout?.recyclerView == null) {
                (state.data as CoachPlayerModel?)?.let { response ->
                    fragment.playerEvaluationAdapter.latestItems.clear()
                    fragment.playerEvaluationAdapter.items.clear()
                    response.data.ifNotNull(PlayerListHandler(fragment))
                }
                progressLayout?.showContent(emptyList())
            }
            // This always ends a success by stopping the spinner and turning swiping back on,
            // which undoes the loading branch.
            progressLayout?.swipeRefreshLayout?.apply {
                this.isRefreshing = false
                isEnabled = true
            }
        } else if (state is ApiResult.ServerError) {
            // A server error stops the spinner and shows the state view with the server's message
            // and a retry button.
            progressLayout?.swipeRefreshLayout?.isRefreshing = false
            progressLayout?.let {
                it.showState(R.drawable.ic_footy_logo, null, null, null,
                    state.errorMessage, R.string.button_try_again, null, false, null)
            }
        } else if (state is ApiResult.Idle) {
            val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
            // A missing adapter counts as zero items. For example, with no refresh running and 0
            // items, the full no-internet screen is shown. With a refresh running, or with 4 items
            // already listed, the list stays, the recycler is reset and only a snackbar appears.
            val hasAdapterItems = adapter?.itemCount ?: 0
            if (!isRefreshing && hasAdapterItems <= 0) {
                progressLayout?.let {
                    it.showState(R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title, null,
                        R.string.no_internet_message, null,
                        R.string.button_try_again, null, true, null)
                }
            } else {
                progressLayout?.swipeRefreshLayout?.isRefreshing = false
                progressLayout?.swipeRefreshLayout?.isEnabled = true
                progressLayout?.recyclerView?.let {
                    RecyclerUtils.reset(
                        0,
                        adapter,
                        it
                    )
                }
                progressLayout?.rootView?.let { root ->
                    progressLayout.context?.let { context ->
                        showSnackbar(
                            context, root, null,
                            R.string.no_internet_message, true)
                    }
                }
            }
        }

        // This check sits outside the chain above, so it runs after it for any API error.
        // requireView throws when the fragment has no view, unlike the nullable lookup at the top.
        if (state is ApiResult.ApiError) {
            fragment.playerEvaluationAdapter.latestItems.clear()
            fragment.playerEvaluationAdapter.items.clear()
            val layout = fragment.requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            layout.recyclerView?.adapter?.notifyDataSetChanged()
            layout.showContent(emptyList())
        }
    }
}
