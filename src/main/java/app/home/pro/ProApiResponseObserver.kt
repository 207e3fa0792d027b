/*
 * Renders each ApiResult for the pro screen onto the fragment's progress layout, which is looked
 * up again on every call. Loading shows the first-load view, the swipe spinner or a load-more
 * animation. Success posts a list or ProModel update task to the recycler view, and when there is
 * no recycler view it refills the fragment's section adapters directly. ServerError and Idle
 * replace the screen with a state view only when the list is empty and no pull-to-refresh is
 * running, and otherwise show a snackbar. The Success and error branches read the swipe layout's
 * isRefreshing flag, as Loading left it, to choose their path.
 */
package app.home.pro

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProModel
import com.cyrelin.app.ui.home.pro.ProFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull

class ProApiResponseObserver(val fragment: ProFragment) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        // Null when the fragment has no view, and every layout call below then does nothing.
        val progressLayout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val adminGroupIds = listOf(R.id.adminGroup)

        // Null when there is no recycler view or its adapter is not a BaseListAdapter, and the
        // item count then counts as 0 in the error branches.
        val listAdapter: BaseListAdapter<*>? = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // A load-more keeps the current list, calls RecyclerAnimator on it and turns
                // pull-to-refresh off until the result arrives.
                if (apiResponse.isLoadMore) {
                    progressLayout?.recyclerView?.let { RecyclerAnimator.animate(1, listAdapter, it) }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh shows only the swipe spinner, while a first load (neither
                    // flag set) clears isRefreshing, shows the loading view and disables pulling.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh

                    if (!apiResponse.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success<*> -> {
                // Read before this branch clears isRefreshing at its end, so it is true only when
                // the load was a pull-to-refresh.
                val wasRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true

                if (wasRefreshing) {
                    progressLayout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, listAdapter, it) }
                }

                val data = apiResponse.data

                // List response
                if (data is List<*>) {
                    progressLayout?.recyclerView?.post(
                        ViewStateRunnable(listAdapter, data, progressLayout, apiResponse, fragment, adminGroupIds)
                    )

                } else { // ProModel response
                    // The cast is unchecked because the type argument is erased, so it does not
                    // fail at this line.
                    progressLayout?.recyclerView?.post(
                        ProUpdateTask(
                            listAdapter,
                            apiResponse as ApiResult<ProModel>,
                            progressLayout,
                            fragment,
                            adminGroupIds,
                            fragment
                        )
                    )
                }

                // Load more logic
                progressLayout?.scrollListener?.reset()

                // Update recyclers items
                if (progressLayout?.recyclerView == null) {
                    // This path runs only without a recycler view, including when the layout
                    // itself is missing. Each section adapter is cleared before its binder
                    // receives that section's data through ifNotNull.
                    if (data != null) {
                        // A non-null payload here must be a ProModel, and any other type throws
                        // ClassCastException.
                        val model: ProModel = data as ProModel

                        fragment.proFeaturedSessionAdapter.clear()
                        model.featuredSessions.ifNotNull(FeaturedSessionBinder(fragment))

                        fragment.sportAdapter.clear()
                        model.getResourceSportsProgram?.data.ifNotNull(SportsBinder(fragment))

                        fragment.motivationAdapter.clear()
                        model.getResourceMotivationProgram?.data.ifNotNull(MotivationBinder(fragment))

                        fragment.leadershipAdapter.clear()
                        model.getResourceLeadershipProgram?.data.ifNotNull(LeadershipBinder(fragment))

                        fragment.nutritionAdapter.clear()
                        model.getResourceNutritionProgram?.data.ifNotNull(NutritionBinder(fragment))

                        fragment.sleepAdapter.clear()
                        model.getResourceSleepProgram?.data.ifNotNull(SleepBinder(fragment))
                    }

                    progressLayout?.showContent(adminGroupIds)
                }

                // Runs for every Success, ending refresh and load-more alike and re-enabling the
                // pull that Loading turned off.
                progressLayout?.swipeRefreshLayout?.isRefreshing = false
                progressLayout?.swipeRefreshLayout?.isEnabled = true
            }
            is ApiResult.ServerError -> {
                val wasRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true

                // The full-screen error appears only for an empty list outside a pull-to-refresh.
                // Example: a failed pull on an empty list keeps the content and takes the snackbar
                // path.
                if (!wasRefreshing && (listAdapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = progressLayout.getString(R.string.server_error_title),
                        message = apiResponse.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true

                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(1, listAdapter, it) }

                    // Null only when the progress layout is missing, and then no snackbar is
                    // shown.
                    val rootView = progressLayout?.rootView
                    if (rootView != null) {
                        progressLayout?.context?.showSnackbar(rootView, message = apiResponse.errorMessage, isError = true)
                    }
                }
            }
            is ApiResult.Idle -> {
                // Treated as no connection, with the same empty-and-not-refreshing test as
                // ServerError but the no-internet icon and texts.
                val wasRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true

                if (!wasRefreshing && (listAdapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        isNetworkError = true
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true

                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(0, listAdapter, it) }

                    val rootView = progressLayout?.rootView
                    if (rootView != null) {
                        progressLayout?.context?.showSnackbar(rootView, messageRes = R.string.no_internet_message, isError = true)
                    }
                }
            }
            else -> Unit
        }
    }
}
