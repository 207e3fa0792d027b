/*
 * Turns each ApiResult for the schools list into changes on the fragment's progressLayout and
 * schoolAdapter. It follows the same flow as the checklist handler: it clears the adapter unless
 * the result keeps its rows, then branches on the result type. A success with list data is handed
 * to ViewStateRunnable, and any other data goes to SchoolUpdateTask, both queued with post. A
 * success without a recycler view fills schoolAdapter directly from SchoolModel.data.
 */
package app.galroren.listeners

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SchoolModel
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/**
 * The layout is looked up again on every call; when fragment.view is null, every spinner?. step is
 * skipped, but the adapter clear above the branch still runs.
 */
class SchoolResponseHandler(private val fragment: CollagePrepFragment) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val spinner: ApiViewStateConstraintLayout? = fragment.view?.findViewById(R.id.progressLayout)
        // Only success and loading keep the items already shown; a dropped connection during a next page or a pull keeps the rows shown (a snackbar tells)
        val keepsRows = apiResponse is ApiResult.Idle && (fragment.schoolAdapter.isLoading || spinner?.swipeRefreshLayout?.isRefreshing == true)
        // Example: an Idle while schoolAdapter.isLoading is true keeps the rows, while an Idle
        // with nothing in progress, or a ServerError, empties the adapter first.
        if (apiResponse !is ApiResult.Success && apiResponse !is ApiResult.Loading && !keepsRows) {
            fragment.schoolAdapter.clear()
        }
        val emptyMessageText: String? = fragment.getString(R.string.no_schools)
        when (apiResponse) {
            is ApiResult.Success -> {
                if (spinner?.swipeRefreshLayout?.isRefreshing == true) {
                    spinner.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(
                            1,
                            spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                            it
                        )
                    }
                }
                // A null payload or a non-List payload reaches SchoolUpdateTask through the elvis;
                // either runnable runs later from the view's queue, after the scroll reset and
                // swipe-refresh changes below.
                apiResponse.data?.let { it as? List<*> }?.also {
                    spinner?.recyclerView?.post(
                        ViewStateRunnable(
                            spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                            it,
                            spinner,
                            apiResponse,
                            null,
                            emptyList()
                        )
                    )
                } ?: spinner?.let {
                    spinner.recyclerView?.post(
                        SchoolUpdateTask(
                            spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                            apiResponse,
                            spinner,
                            emptyMessageText,
                            fragment
                        )
                    )
                }
                spinner?.scrollListener?.reset()
                // Runs only when spinner is null or has no recyclerView; otherwise the runnable
                // queued above receives the payload.
                spinner?.recyclerView ?: run {
                    apiResponse.data?.let { data ->
                        (data as SchoolModel).data?.takeUnless { it.isNullOrEmpty() }?.let {
                            fragment.schoolAdapter.setItems(it.toMutableList())
                        }
                    }
                    spinner?.showContent(emptyList())
                }
                spinner?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                spinner?.swipeRefreshLayout?.isRefreshing = false
                spinner?.apply {
                    showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = emptyMessageText
                            ?: getString(R.string.server_error_title),
                        message = "",
                        listener = null,
                        buttonTextRes = R.string.button_try_again,
                    )
                }
            }

            is ApiResult.Loading -> {
                // A page load keeps the rows and the screen state, runs the animator with 1 and
                // disables pulling until a later result turns it back on.
                if (apiResponse.isLoadMore) {
                    spinner?.recyclerView?.let {
                        RecyclerAnimator.animate(
                            1,
                            spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                            it
                        )
                    }
                    spinner?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A refresh shows only the pull spinner; a first load shows the full loading
                    // state and disables pulling.
                    spinner?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        spinner?.showLoading()
                        spinner?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Idle -> {
                // Captured before the else branch clears isRefreshing, so it tells whether this
                // Idle interrupted a pull.
                val isRefreshStart: Boolean = spinner?.swipeRefreshLayout?.isRefreshing == true
                when {
                    // If not able to refresh, show error as items are empty...
                    !isRefreshStart && ((spinner?.recyclerView?.adapter as? BaseListAdapter<*>)?.itemCount
                        ?: 0) <= 0 -> spinner?.apply {
                        showState(
                            iconRes = R.drawable.ic_no_internet_24dp,
                            titleRes = R.string.no_internet_title,
                            messageRes = R.string.no_internet_message,
                            buttonTextRes = R.string.button_try_again,
                            listener = null,
                            isNetworkError = true,
                        )
                    }
                    else -> {
                        // Reached when a pull was running or the list still has items; the rows
                        // stay, and pulling is re-enabled so a retry is possible.
                        spinner?.swipeRefreshLayout?.isRefreshing = false
                        spinner?.swipeRefreshLayout?.isEnabled = true

                        spinner?.recyclerView?.let {
                            RecyclerUtils.reset(
                                0,
                                spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                                it
                            )
                        }
                        // Show no internet Snackbar on the layout's root view
                        spinner?.rootView?.let {
                            spinner.context?.let { it1 ->
                                it1.showSnackbar(
                                    it,
                                    messageRes = R.string.no_internet_message,
                                    isError = true
                                )
                            }
                        }
                    }
                }
            }

            else -> Unit
        }
    }
}
