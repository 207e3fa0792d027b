/*
 * Renders each ApiResult of a feed load onto the fragment's view. It first picks an empty-state
 * title from whichever tab radio button is checked, then picks the story list or the main feed
 * layout, and then branches on the result kind. A failed first load clears the feed and story
 * adapters and detaches the story pager. A failed refresh or next page keeps the rows and shows a
 * snackbar instead. Successful data is not applied directly: it goes to a runnable posted to the
 * recycler view's message queue.
 */
package app.feed

import recycler.RecyclerUtils
import recycler.ExerciseAdapterRefresher
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeedModel
import com.cyrelin.app.ui.home.feed.FeedFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.radiobutton.MaterialRadioButton
import app.util.ifNotNull
import app.util.showSnackbar
import app.network.ApiResult
import recycler.RecyclerAnimator
import app.util.ViewStateRunnable

class FeedResponseHandler(
    private val feedFragment: FeedFragment,
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val container = feedFragment.requireView()
        val isSuccess = apiResponse is ApiResult.Success<*>
        // The buttons are tested in order: vote, hashtags, result, motivation. The first checked
        // one sets the empty-state title, and with none checked the generic no-feeds label is
        // used.
        var freeState: String?
        freeState = if (container.findViewById<MaterialRadioButton>(R.id.voteRadioButton).isChecked)
            feedFragment.getString(R.string.no_matches)
        else if (container.findViewById<MaterialRadioButton>(R.id.hashTagsRadioButton).isChecked)
            feedFragment.getString(R.string.no_stories)
        else if (container.findViewById<MaterialRadioButton>(R.id.resultRadioButton).isChecked)
            feedFragment.getString(R.string.no_results)
        else if (container.findViewById<MaterialRadioButton>(R.id.motivationRadioButton).isChecked)
            feedFragment.getString(R.string.no_quotes)
        else
            feedFragment.getString(R.string.label_no_feeds)
        // Only the hashtags tab renders into the story recycler view; every other case, including
        // no button checked, uses the feed progress layout.
        val layoutId = when {
            container.findViewById<MaterialRadioButton>(R.id.hashTagsRadioButton).isChecked -> R.id.storyRecyclerView
            else -> R.id.feedProgressLayout
        }
        val layout =
            container.findViewById<ApiViewStateConstraintLayout>(layoutId)
        val message = feedFragment.getString(R.string.msg_no_feeds)
        // Null when there is no layout, no recycler view, or an adapter that is not a
        // BaseListAdapter; the checks below then count it as zero items and not loading.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>
        // a failed refresh or next page keeps the rows shown (a snackbar tells); a failed first load drops the rows of the tab before
        val keepsRows = layout?.swipeRefreshLayout?.isRefreshing == true || adapter?.isLoading == true
        // Loading never clears. The story adapter reference is nulled and detached from the pager
        // too, so the pager holds no cleared list.
        if (!isSuccess && !(apiResponse is ApiResult.Loading) && !keepsRows) {
            feedFragment.feedAdapter.clear()
            feedFragment.storyAdapter?.clear()
            feedFragment.storyAdapter = null
            container.findViewById<ViewPager2>(R.id.storyViewPager).adapter = null
        }
        when {
            apiResponse is ApiResult.Loading -> {
                // A next-page load runs the list animator and turns swipe refresh off while the
                // page is pending.
                if (apiResponse.isLoadMore) {
                    layout?.recyclerView?.run {
                        RecyclerAnimator.animate(1, adapter, this)
                    }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // For a pull refresh the swipe spinner is turned on and the current content
                    // stays. For a first load the spinner is set off, the full loading view shows
                    // and swiping is disabled.
                    layout?.swipeRefreshLayout?.isRefreshing =
                        apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            isSuccess -> {
                // isRefreshing is read here, before this branch turns it off, to tell a pull
                // refresh from other loads.
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
                if (isRefresh) {
                    layout?.recyclerView?.run {
                        ExerciseAdapterRefresher.refresh(1, adapter, this)
                    }
                }
                val success = apiResponse as ApiResult.Success<*>
                // A list payload goes to ViewStateRunnable; any other payload, including null
                // data, goes to the empty-state runnable with the tab title and message.
                val data = success.data as? List<*>
                if (data != null) {
                    layout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            data,
                            layout,
                            apiResponse,
                            feedFragment,
                            emptyList(),
                        )
                    )
                } else {
                    layout?.recyclerView?.post(
                        FeedEmptyStateRunnable(
                            adapter,
                            apiResponse,
                            layout,
                            freeState,
                            message,
                            feedFragment,
                            feedFragment
                        )
                    )
                }
                layout?.scrollListener?.reset()
                // Without a list the challenges are handled here directly
                if (layout?.recyclerView == null) {
                    (success.data as FeedModel?)?.data?.ifNotNull(FeedListUpdater(feedFragment))
                    layout?.showContent(emptyList())
                }
                // Runs after every success, undoing the disabling done while loading.
                layout?.swipeRefreshLayout?.apply {
                    setRefreshing(false)
                    isEnabled = true
                }
            }
            apiResponse is ApiResult.ServerError -> {
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
                // With no pull refresh and no rows, the error takes over the whole layout as a
                // retry state, with the fragment as the retry listener. For example, 0 items and
                // no refresh shows this state, while 5 items shows the snackbar below.
                if (!isRefresh && (adapter?.itemCount ?: 0) <= 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.showState(
                        R.drawable.ic_footy_logo,
                        title = freeState,
                        message = message ?: apiResponse.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = feedFragment,
                    )
                } else {
                    // Rows stay: the spinner stops, swiping is re-enabled, the list is reset, and
                    // the server's error text shows in a snackbar.
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.run { RecyclerUtils.reset(1, adapter, this) }
                    layout?.rootView?.run {
                        layout.context?.showSnackbar(
                            this,
                            apiResponse.errorMessage,
                            isError = true
                        )
                    }
                }
            }
            // Idle is treated as no network. It splits the same way as server errors, but the full
            // state is flagged as a network error and the snackbar uses the fixed no-internet
            // text.
            apiResponse is ApiResult.Idle -> {
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
                if (!isRefresh && (adapter?.itemCount ?: 0) <= 0) {
                    layout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = feedFragment,
                        isNetworkError = true,
                    )
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.run { RecyclerUtils.reset(0, adapter, this) }
                    layout?.rootView?.run {
                        layout.context?.showSnackbar(
                            this,
                            messageRes = R.string.no_internet_message,
                            isError = true
                        )
                    }
                }
            }
        }

    }
}
