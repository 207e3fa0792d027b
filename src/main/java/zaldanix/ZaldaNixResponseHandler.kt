/*
 * Drives the fragment's list screen from each list API result through the progressLayout state
 * view. Loading shows either the swipe spinner or the full loading state. Success posts the
 * payload to the recycler view and re-enables pull-to-refresh. ServerError and Idle show error or
 * offline states. After that branch, any result that is neither success nor loading replaces the
 * screen again, depending on the view model's page.
 */
package zaldanix

import recycler.RecyclerUtils
import recycler.ExerciseAdapterRefresher
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TeamResourceModel
import com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlin.jvm.internal.Lambda
import app.network.ApiResult
import app.util.ViewStateRunnable as ListSuccessRunnable
import app.util.getString
import app.util.showSnackbar

class ZaldaNixResponseHandler(private val zaldaNixFragment: ZaldaNixFragment) :
    Lambda<Unit>(1), Function1<ApiResult<*>, Unit> {
    override fun invoke(apiResponse: ApiResult<*>) {
        // Nullable cast, so every later use of the layout goes through safe calls.
        val progressLayout =
            zaldaNixFragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        val isLoading = apiResponse is ApiResult.Loading
        when (apiResponse) {
            is ApiResult.Loading -> {
                // Load-more keeps the current list visible and only blocks pull-to-refresh while
                // the next page loads.
                if (apiResponse.isLoadMore) {
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh keeps the swipe spinner; a first load clears it and shows
                    // the full loading state instead.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {
                // If isRefreshing is true, this success answers a pull-to-refresh, so
                // ExerciseAdapterRefresher runs on the adapter before the posted update.
                val reloadItems = progressLayout?.swipeRefreshLayout?.isRefreshing == true
                if (reloadItems) {
                    progressLayout?.recyclerView?.let { recyclerView ->
                        ExerciseAdapterRefresher.refresh(1, adapter, recyclerView)
                    }
                }

                // A List payload goes to ListSuccessRunnable; any other payload, null included,
                // goes to ZaldaNixListUpdate. Both are posted to the view's message queue rather
                // than run inline.
                val list = apiResponse.data as? List<*>
                if (progressLayout != null) {
                    if (list != null) {
                        progressLayout.recyclerView?.post(
                            ListSuccessRunnable(adapter, list, progressLayout, apiResponse, null, emptyList<Any>())
                        )
                    } else {
                        progressLayout.recyclerView?.post(
                            ZaldaNixListUpdate(adapter, apiResponse, progressLayout, zaldaNixFragment)
                        )
                    }
                }

                progressLayout?.scrollListener?.reset()

                // Without a recycler view, fill the fragment's adapter directly
                if (progressLayout?.recyclerView == null) {
                    val data = apiResponse.data
                    if (data != null) {
                        // This branch expects a TeamResourceModel; only a non-empty inner list
                        // replaces the adapter items.
                        val resourceList = (data as TeamResourceModel).data
                        if (!resourceList.isNullOrEmpty()) {
                            zaldaNixFragment.zaldaNixAdapter.setItems(resourceList.toMutableList())
                        }
                    }
                    progressLayout?.showContent(emptyList())
                }

                // Every success ends the refresh and undoes the disable set during loading.
                progressLayout?.swipeRefreshLayout?.run {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.swipeRefreshLayout?.isRefreshing = false
                progressLayout?.showState(
                    R.drawable.ic_footy_logo,
                    message = apiResponse.errorMessage,
                    buttonTextRes = R.string.button_try_again,
                    listener = null
                )
            }
            is ApiResult.Idle -> {
                val reloadItems = progressLayout?.swipeRefreshLayout?.isRefreshing == true
                // Example: with no refresh running and an adapter holding 0 items (or no adapter),
                // the full offline state is shown. Otherwise the list stays, and only a snackbar
                // reports the missing connection.
                if (!reloadItems && (adapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = null,
                        isNetworkError = true
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { recyclerView ->
                        RecyclerUtils.reset(0, adapter, recyclerView)
                    }
                    if (progressLayout != null) {
                        progressLayout.rootView?.let { rootView ->
                            progressLayout.context?.let { context ->
                                showSnackbar(
                                    context,
                                    rootView,
                                    null,
                                    R.string.no_internet_message,
                                    true
                                )
                            }
                        }
                    }
                }
            }
            else -> Unit
        }

        // Any result other than success or loading ends in the empty state on the first page
        if (apiResponse !is ApiResult.Success && !isLoading) {
            // This runs after the when, so on page 1 the no-record state replaces the ServerError
            // or offline state shown above.
            if (zaldaNixFragment.viewModel.page == 1) {
                zaldaNixFragment.zaldaNixAdapter.clear()
                // These are non-null casts of the same view, so a missing layout throws here
                // instead of being skipped.
                val stateLayout =
                    zaldaNixFragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                val messageLayout =
                    zaldaNixFragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                stateLayout.showState(
                    R.drawable.ic_footy_logo,
                    message = messageLayout.getString(R.string.no_record_found),
                    buttonTextRes = R.string.button_refresh,
                    listener = null
                )
            } else {
                // On later pages the adapter is not cleared, so earlier items remain.
                val stateLayout =
                    zaldaNixFragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                stateLayout.showContent(emptyList())
            }
        }
    }
}
