/*
 * Drives the schedule list screen from a stream of ApiResult values. Loading either animates a
 * load-more step or shows the refresh indicator or full loading view, disabling swipe-refresh
 * meanwhile. Success hands the data to the adapter through a runnable posted on the RecyclerView.
 * A list payload goes to ViewStateRunnable and any other payload goes to ScheduleUpdateTask, which
 * fills the fragment's tracking adapter from a ScheduleModel. ServerError and Idle show a retry
 * state or a snackbar. The layout, its RecyclerView and the adapter are re-read on each call and
 * may each be null, in which case their steps are skipped.
 */
package app.coach

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ScheduleModel
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.showSnackbar
import app.util.ViewStateRunnable

class ScheduleTrackingResponseHandler(private val fragment: PlayerTrackingFragment) :
    Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        // Unlike the remove handler, the argument here is the ApiResult itself; anything else
        // throws ClassCastException.
        val response = p1 as ApiResult<*>
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val recyclerView = layout?.recyclerView
        // The safe cast yields null for a missing adapter or one that is not a BaseListAdapter,
        // and that null is passed on to the helpers.
        val baseAdapter = recyclerView?.adapter as? BaseListAdapter<*>

        when (response) {
            is ApiResult.Loading -> {
                // A load-more keeps the current rows visible and disables swipe-refresh, so a pull
                // cannot start while a page is loading.
                if (response.isLoadMore) {
                    layout?.recyclerView?.let { recyclerView ->
                        val tempAdapter = baseAdapter
                        val recyclerViewLocal = recyclerView
                        RecyclerAnimator.animate(1, tempAdapter, recyclerViewLocal)
                    }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // For a pull-refresh only the spinner runs over the existing list. The full
                    // loading view and the swipe disable happen only for a first load, where
                    // isRefresh is false.
                    layout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success<*> -> {
                // The refresher is called only when this success ends a pull-refresh that is still
                // spinning.
                if (layout?.swipeRefreshLayout?.isRefreshing == true) {
                    layout.recyclerView?.let { recyclerView ->
                        val tempAdapter = baseAdapter
                        val recyclerViewLocal = recyclerView
                        ExerciseAdapterRefresher.refresh(1, tempAdapter, recyclerViewLocal)
                    }
                }

                // The cast is unchecked, so any List passes. A List payload goes to
                // ViewStateRunnable; a ScheduleModel or null payload goes to ScheduleUpdateTask.
                val list = (response)?.data as? List<Any>
                if (list != null) {
                    val viewStateRunnable = ViewStateRunnable(
                        baseAdapter,
                        list,
                        layout,
                        response,
                        null,
                        emptyList()
                    )
                    // Posting defers the adapter update until the view's queue runs it, after this
                    // call returns. With no RecyclerView nothing is posted.
                    layout?.recyclerView?.post(viewStateRunnable)
                } else {
                    layout?.recyclerView?.post(ScheduleUpdateTask(baseAdapter,response,layout,fragment))
                }

                // The reset runs immediately, before either posted update has applied the new
                // data.
                layout?.scrollListener?.reset()

                // With no RecyclerView nothing was posted, so the tracking adapter is filled here
                // instead. The data must be null or a ScheduleModel, because a list payload fails
                // this cast.
                if (layout?.recyclerView == null) {
                    (response.data as ScheduleModel?)?.let {
                        fragment.trackingAdapter.clear()
                        // Null or empty schedule data leaves the tracking adapter cleared.
                        if (!it.data.isNullOrEmpty()) {
                            val list = it.data?.toMutableList()
                            fragment.trackingAdapter.setItems(list!!)
                        }
                    }

                    layout?.showContent(emptyList())
                }

                val swipeRefreshLayout = layout?.swipeRefreshLayout
                if (swipeRefreshLayout != null) {
                    // Every success stops the spinner and re-enables swipe, undoing the disable
                    // set while loading.
                    swipeRefreshLayout.isRefreshing = false
                    swipeRefreshLayout.isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                // The error state shows the server's message with a try-again button; swipe
                // enablement is left unchanged.
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.let {
                    it.showState(R.drawable.ic_footy_logo,
                        null, null, null,
                        response.errorMessage, R.string.button_try_again, null,
                        false, null)
                }
            }

            is ApiResult.Idle -> {
                // Existing content is kept whenever a refresh is spinning or the adapter has rows,
                // with a null adapter counting as 0. For example, 5 rows give a snackbar over the
                // list, while 0 rows and no refresh give the full no-internet state.
                if (layout?.swipeRefreshLayout?.isRefreshing == true ||
                    (baseAdapter?.itemCount ?: 0) > 0
                ) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true

                    layout?.recyclerView?.let { recyclerView ->
                        RecyclerUtils.reset(
                            0,
                            baseAdapter,
                            recyclerView
                        )
                    }

                    // Here the snackbar text is passed as a resource id with null text, anchored
                    // on the root view rather than the layout.
                    layout?.rootView?.let { rootView ->
                        val context = layout.context
                        if (context != null) {
                            showSnackbar(
                                context,
                                rootView,
                                null,
                                R.string.no_internet_message,
                                true)
                        }
                    }
                } else {
                    layout?.let {
                        it.showState(R.drawable.ic_no_internet_24dp,
                            R.string.no_internet_title, null,
                            R.string.no_internet_message, null,
                            R.string.button_try_again, null,
                            true, null)
                    }
                }
            }

            else -> {}
        }
    }
}
