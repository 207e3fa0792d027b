/*
 * Maps each ApiResult for the WorkoutSummaryFragment onto its progress layout. Loading drives the
 * spinners and the swipe-refresh state. A list payload on success goes to a ViewStateRunnable, and
 * any other payload goes to WorkoutSummaryEffortsTagger. Both are posted to the recycler view, so
 * they run after this call returns. Failures keep existing items and use a snackbar when something
 * is already shown. Otherwise they replace the layout with a full error state.
 */
package app.training.session

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EffortsModel
import com.cyrelin.app.ui.home.pro.program.session.type.WorkoutSummaryFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.network.ApiResult
import app.network.ApiResult.Idle
import app.network.ApiResult.Loading
import app.network.ApiResult.ServerError
import app.network.ApiResult.Success
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable

class WorkoutSummaryResponseObserver(private val fragment: WorkoutSummaryFragment) :
    (ApiResult<*>) -> Unit {

    override fun invoke(response: ApiResult<*>) {
        // Null when the fragment has no view, and the layout calls below then do nothing.
        val layout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

        val emptyItems = emptyList<Any>()

        // Null when the recycler has no adapter or the adapter is not a BaseListAdapter; the
        // failure checks then count it as 0 items.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (response) {
            is Loading -> {
                // Load-more keeps the current items and blocks swipe refresh; only the Success
                // branch re-enables it.
                if (response.isLoadMore) {
                    layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh keeps the list and shows only the swipe spinner. A first
                    // load instead swaps in the full loading view.
                    layout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is Success<*> -> {
                // A Success that ends a pull-to-refresh first resets the adapter through
                // ExerciseAdapterRefresher.
                if (layout?.swipeRefreshLayout?.isRefreshing == true) {
                    layout.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }

                // Posting defers the update until the recycler's queue runs, so the isRefreshing
                // reset at the end of this branch happens before the data is applied.
                val list = response.data as? List<*>
                if (list != null) {
                    layout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            list,
                            layout,
                            response,
                            null,
                            emptyItems
                        )
                    )
                } else if (layout != null) {
                    // Non-list payloads are handed to the tagger, which casts them to
                    // EffortsModel.
                    layout.recyclerView?.post(
                        WorkoutSummaryEffortsTagger(
                            adapter,
                            response,
                            layout,
                            fragment
                        )
                    )
                }

                layout?.scrollListener?.reset()
                // With no recycler view nothing could be posted above, so the efforts tag and the
                // content are set here directly.
                if (layout?.recyclerView == null) {
                    response.data?.let {
                        fragment.requireView()
                            .findViewById<MaterialTextView>(R.id.effortsTextView).tag =
                            (it as EffortsModel).efforts
                    }

                    layout?.showContent(emptyItems)
                }

                // Success always clears the spinner and re-enables pulling, which also undoes the
                // load-more and first-load blocks.
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.swipeRefreshLayout?.isEnabled = true
            }

            is ServerError -> {
                // Something counts as already visible when a refresh is in progress or the adapter
                // has items; e.g. 5 items take this branch, while a null adapter counts as 0.
                // Existing content stays and the error appears in a snackbar.
                if (layout?.swipeRefreshLayout?.isRefreshing == true
                    || adapter?.itemCount ?: 0 > 0
                ) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    if (layout != null) {
                        layout.rootView?.let { rootView ->
                            layout.context?.let {
                                showSnackbar(it, rootView, response.errorMessage, null, true)
                            }
                        }
                    }
                } else {
                    // With nothing on screen, the whole layout shows the server error with a retry
                    // button that has no listener. Swipe refresh is stopped here but not
                    // re-enabled.
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = getString(layout, R.string.server_error_title),
                        message = response.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = null
                    )
                }


            }

            is Idle -> {
                // Handled like ServerError, but with the no-internet text, and the full state is
                // flagged as a network error.
                if (layout?.swipeRefreshLayout?.isRefreshing == true
                    || adapter?.itemCount ?: 0 > 0
                ) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    if (layout != null) {
                        layout.rootView?.let { rootView ->
                            layout.context?.let {
                                showSnackbar(
                                    it,
                                    rootView,
                                    null,
                                    R.string.no_internet_message,
                                    true
                                )
                            }
                        }
                    }
                } else
                    layout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = null,
                        isNetworkError = true
                    )


            }
            else -> {}
        }

    }
}
