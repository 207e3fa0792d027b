/*
 * Turns each hashtag API result into screen state for the hashtag fragment. Success and Loading go
 * through the local updateUi, ServerError and Idle are handled inline, and any other result is
 * ignored. Loading disables swipe-to-refresh and non-loading results re-enable it, so the pull
 * gesture works only while no request is in flight. List updates are posted to the RecyclerView
 * instead of being applied straight away.
 */
package app.hashtag

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.HashTagModel
import com.cyrelin.app.ui.home.challenge.hashtag.HashTagFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

import app.network.ApiResult
import app.util.ViewStateRunnable
import app.ui.base.BaseListAdapter
import app.util.getString
import app.util.showSnackbar

class HashTagResponseHandler(
    private val fragment: HashTagFragment
) : (ApiResult<HashTagModel>) -> Unit {

    override fun invoke(apiResponse: ApiResult<HashTagModel>) {

        // Any result other than Success, Loading or Idle (for example ServerError) empties the
        // fragment's adapter first, so old hashtags are not shown under the error state.
        if (apiResponse !is ApiResult.Success<*> && apiResponse !is ApiResult.Loading && apiResponse !is ApiResult.Idle) {
            fragment.hasTagAdapter.clear()
        }

        val apiViewStateLayout =
            fragment.findViewCached<ApiViewStateConstraintLayout>(R.id.progressLayout)

        val noDataText = fragment.getString(R.string.no_hash_tags)
        val entryScreenFragment = fragment

        val adapter = apiViewStateLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        // updateUi is only called with Success or Loading, so the non-Loading branch can safely
        // cast to Success.
        fun updateUi(response: ApiResult<HashTagModel>) {

            if (response !is ApiResult.Loading) {

                val pokeRefreshLayout = apiViewStateLayout?.swipeRefreshLayout
                val wasRefreshing = (pokeRefreshLayout
                    ?.isRefreshing ?: false)

                // The refresh flag is read before it is cleared near the end of this branch, so
                // the refresher only runs when a pull-to-refresh was actually active.
                if (wasRefreshing) {
                    apiViewStateLayout?.recyclerView
                        ?.let { recyclerView -> ExerciseAdapterRefresher.refresh(1, adapter, recyclerView) }
                }

                val listData = (response as ApiResult.Success<*>)
                    .data as? List<*>

                // A Success whose data is a List is handed to ViewStateRunnable. Any other
                // payload, such as a HashTagModel, goes to HashTagUpdateRunnable together with the
                // empty-state text.
                if (listData != null) {
                    if (apiViewStateLayout != null) {
                        // Posting defers the update until the RecyclerView's current layout pass
                        // has finished.
                        apiViewStateLayout.recyclerView?.post(
                            ViewStateRunnable(
                                adapter,
                                listData,
                                apiViewStateLayout,
                                response,
                                null,
                                emptyList()
                            )
                        )
                    }
                } else if (apiViewStateLayout != null) {

                    apiViewStateLayout.recyclerView?.post(
                        HashTagUpdateRunnable(
                            adapter = adapter,
                            response = response,
                            apiViewStateLayout = apiViewStateLayout,
                            noDataText = noDataText,
                            fragment = entryScreenFragment
                        )
                    )
                }

                apiViewStateLayout?.scrollListener?.reset()

                // With no RecyclerView there is nothing to post to, so the fragment adapter is
                // refilled directly: it is cleared, then filled only when the model's data is
                // non-empty.
                if (apiViewStateLayout?.recyclerView == null) {

                    val data = response.data

                    data?.let {

                        val hashTagList = it as HashTagModel
                        val pokedAdapter = entryScreenFragment.hasTagAdapter
                        pokedAdapter.clear()
                        if (!hashTagList.data.isNullOrEmpty())
                            entryScreenFragment.hasTagAdapter.setItems(
                                hashTagList.data!!.toList()
                            )
                    }
                    apiViewStateLayout?.showContent(emptyList())
                }
                // This re-enables swipe-to-refresh, which the Loading branch turns off.
                apiViewStateLayout?.swipeRefreshLayout?.run {
                    isRefreshing = false
                    isEnabled = true
                }

            } else {

                // Loading for another page only animates the list and locks swipe-to-refresh. It
                // returns early, so the list stays visible.
                val isPaging = response.isLoadMore
                if (isPaging) {
                    apiViewStateLayout?.recyclerView
                        ?.let { recyclerView -> RecyclerAnimator.animate(1, adapter, recyclerView) }

                    apiViewStateLayout?.swipeRefreshLayout?.isEnabled = false
                    return
                }

                // A refresh load keeps the current content and shows only the swipe spinner. A
                // first load, where isRefresh is false, falls through to the full loading state.
                apiViewStateLayout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                if (response.isRefresh) return

                apiViewStateLayout?.showLoading()
                apiViewStateLayout?.swipeRefreshLayout?.isEnabled = false
            }
        }

        when (apiResponse) {

            is ApiResult.ServerError -> {
                apiViewStateLayout?.swipeRefreshLayout?.isRefreshing = false
                if (apiViewStateLayout != null) {
                    // The "no hash tags" string is preferred over the server error title, which is
                    // used only if that string is null.
                    apiViewStateLayout.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        message = (noDataText
                            ?: getString(apiViewStateLayout, R.string.server_error_title)),
                        buttonText = "",
                        buttonTextRes = R.string.button_try_again,
                        listener = null
                    )
                }
            }

            is ApiResult.Success<*> -> updateUi(apiResponse)

            is ApiResult.Idle -> {
                val wasRefreshing = apiViewStateLayout?.swipeRefreshLayout?.isRefreshing

                // If a refresh was in progress or the adapter already holds items, the list stays
                // on screen and a snackbar reports the lost connection. With no items, for example
                // an itemCount of 0 and no refresh, the full no-internet state replaces the list.
                if (wasRefreshing == true || (adapter?.itemCount ?: 0) > 0) {
                    apiViewStateLayout?.swipeRefreshLayout?.isRefreshing = false
                    apiViewStateLayout?.swipeRefreshLayout?.isEnabled = true

                    apiViewStateLayout?.recyclerView
                        ?.let { recyclerView -> RecyclerUtils.reset(0, adapter, recyclerView) }

                    apiViewStateLayout?.rootView
                        ?.let { rootView ->
                            apiViewStateLayout.context?.apply {
                                showSnackbar(
                                    context = this,
                                    view = rootView,
                                    message = null,
                                    messageRes = R.string.no_internet_message,
                                    isError = true
                                )
                            }
                        }
                } else {
                    apiViewStateLayout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = null,
                        isNetworkError = true
                    )
                }
            }
            is ApiResult.Loading -> updateUi(apiResponse)
            else -> {}
        }
    }
}
