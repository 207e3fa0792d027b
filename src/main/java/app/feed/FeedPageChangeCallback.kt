package app.feed

import androidx.viewpager2.widget.ViewPager2
import com.cyrelin.app.ui.home.feed.FeedFragment

class FeedPageChangeCallback(
    private val feedFragment: FeedFragment,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // Pages hold 10 items; load more when the third-last loaded item is selected
        if ((feedFragment.feedViewModel.page * 10) - 3 == position) {
            feedFragment.feedViewModel.loadFeed(isLoadMore = true)
        }
    }
}
