/*
 * Callback that asks the fragment's feed view model to load the next page.
 */
package app.feed

import com.cyrelin.app.ui.home.feed.FeedFragment

class FeedLoadMoreAction(private val feedFragment: FeedFragment) : () -> Unit {
    override fun invoke() {
        feedFragment.run {
            feedViewModel.loadFeed(isLoadMore = true)
        }
    }
}
