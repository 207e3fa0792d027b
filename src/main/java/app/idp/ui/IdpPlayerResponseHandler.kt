/*
 * Handles the fragment's team-list API results and the error states of its progress layout. A
 * successful result with data stores the team list on the team button's tag and switches the
 * progress layout to content. It allows swipe-to-refresh only when teams came back. Server-error
 * and idle results choose between a snackbar over the existing list and a full-screen state. The
 * choice depends on whether a refresh is running or the adapter already shows rows.
 */
package app.idp.ui

import recycler.RecyclerUtils
import androidx.appcompat.widget.AppCompatButton
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TeamModel
import com.cyrelin.app.ui.home.resource.goal.setting.idp.IdpPlayerFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.getString
import app.util.showSnackbar

class IdpPlayerResponseHandler(private val fragment: IdpPlayerFragment) : (ApiResult<Any?>) -> Unit {

    override fun invoke(response: ApiResult<Any?>) {
        with(fragment) {
            if (response is ApiResult.Success) {
                response.data?.let {
                    // Success data must be a TeamModel, or this cast throws.
                    val model = it as TeamModel
                    if (!model.data.isNullOrEmpty()) {
                        // The tag gets a new mutable copy of the teams, and a null or empty team
                        // list leaves the previous tag in place.
                        view?.findViewById<AppCompatButton>(R.id.teamButton)!!.tag = model.data?.toMutableList()
                    }

                    with(view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)!!) {
                        showContent(emptyList())
                        // Pull-to-refresh stays disabled when no teams came back.
                        swipeRefreshLayout?.isEnabled = !model.data.isNullOrEmpty()
                    }
                }
            }

            // Loading and success states are not rendered through the shared state handling here
            if (response !is ApiResult.Success && response !is ApiResult.Loading) {
                // With no view or no progress layout, every later step is skipped through the safe
                // calls.
                val layout = view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                // The adapter is null unless the recycler's adapter is a BaseListAdapter.
                val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<Any>
                when {
                    response is ApiResult.Loading -> {
                        if (response.isLoadMore) {
                            layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                            layout?.swipeRefreshLayout?.isEnabled = false
                        } else {
                            layout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                            if (!response.isRefresh) {
                                layout?.showLoading()
                                layout?.swipeRefreshLayout?.isEnabled = false
                            }
                        }
                    }
                    response is ApiResult.Success -> {
                        if (layout?.swipeRefreshLayout?.isRefreshing == true) {
                            layout.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                        }

                        val list = response.data as? List<*>
                        if (list != null) {
                            if (layout != null) {
                                layout.recyclerView?.post(
                                    ViewStateRunnable(adapter, list, layout, response, null, emptyList())
                                )
                            }
                        } else if (layout != null) {
                            layout.recyclerView?.post(EmptyStateRefreshTask(adapter, response, layout))
                        }
                        layout?.scrollListener?.reset()

                        if (layout?.recyclerView == null) {
                            layout?.showContent(emptyList())
                        }
                        layout?.swipeRefreshLayout?.apply {
                            isRefreshing = false
                            isEnabled = true
                        }
                    }
                    response is ApiResult.ServerError -> {
                        // Elvis binds tighter than '>', so a null adapter counts as 0 rows.
                        // Example: not refreshing with 3 rows takes the snackbar path and keeps
                        // the list, while not refreshing with 0 rows shows the full error state.
                        if (layout?.swipeRefreshLayout?.isRefreshing == true || adapter?.itemCount ?: 0 > 0) {
                            layout?.swipeRefreshLayout?.apply {
                                isRefreshing = false
                                isEnabled = true
                            }
                            if (layout != null) {
                                // The existing rows stay and only the recycler is reset. This
                                // branch passes 1, where the idle branch passes 0.
                                layout.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }

                                // The server's error text appears as a snackbar only when the
                                // layout has a root view.
                                layout.rootView?.let {
                                    showSnackbar(
                                        context = layout.context,
                                        view = it,
                                        message = response.errorMessage,
                                        isError = true
                                    )
                                }
                            }
                        } else {
                            // The refresh spinner is stopped before the empty list is replaced by
                            // the server error screen.
                            layout?.swipeRefreshLayout?.isRefreshing = false
                            layout?.showState(
                                R.drawable.ic_footy_logo,
                                title = getString(layout, R.string.server_error_title),
                                message = response.errorMessage,
                                buttonTextRes = R.string.button_try_again,
                                listener = null
                            )
                        }
                    }
                    // Idle is handled as a no-connection case and follows the same
                    // rows-or-refreshing test as the server-error branch.
                    response is ApiResult.Idle -> {
                        if (layout?.swipeRefreshLayout?.isRefreshing == true || adapter?.itemCount ?: 0 > 0) {
                            layout?.swipeRefreshLayout?.apply {
                                isRefreshing = false
                                isEnabled = true
                            }
                            if (layout != null) {
                                layout.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }

                                layout.rootView?.let {
                                    showSnackbar(
                                        context = layout.context,
                                        view = it,
                                        messageRes = R.string.no_internet_message,
                                        isError = true
                                    )
                                }
                            }
                        } else {
                            // With no rows to keep, the whole layout shows the no-internet state,
                            // flagged with isNetworkError.
                            layout?.showState(
                                R.drawable.ic_no_internet_24dp,
                                titleRes = R.string.no_internet_title,
                                messageRes = R.string.no_internet_message,
                                buttonTextRes = R.string.button_try_again,
                                listener = null,
                                isNetworkError = true
                            )
                        }
                    }
                }
            }
        }
    }
}
