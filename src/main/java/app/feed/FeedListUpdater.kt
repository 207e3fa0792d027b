/*
 * Takes a page of challenges and routes it either into the feed list or into the story pager,
 * depending on whether the hashtags radio button is checked. The view model's page number decides
 * the mode: page 1 starts over, and later pages extend what is shown. Feed mode tears down any
 * story pager adapter and schedules a video refresh half a second after setting items. Every view
 * is fetched through requireView, which throws if the fragment has no view.
 */
package app.feed

import app.util.toArrayList
import android.os.Handler
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.feed.FeedFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.cyrelin.app.widget.VideoPlayerRecyclerView
import com.cyrelin.app.ui.common.model.Challenge
import com.google.android.material.radiobutton.MaterialRadioButton

class FeedListUpdater(
    private val fragment: FeedFragment
) : Function1<List<Challenge>, Unit> {

    override fun invoke(list: List<Challenge>) {
        if (!fragment.requireView().findViewById<MaterialRadioButton>(R.id.hashTagsRadioButton).isChecked) {
            // The first page replaces whatever the feed showed before.
            if (fragment.feedViewModel.page == 1) {
                fragment.feedAdapter.clear()

                val recyclerView = fragment.requireView().findViewById<VideoPlayerRecyclerView>(
                    R.id.feedRecyclerView
                )

                // Both positions are reset to -1 so indices from the cleared list are not applied
                // to the new items.
                recyclerView.activePosition = -1
                recyclerView.targetPosition = -1
            }

            fragment.feedAdapter.setItems(list)

            // Handler() posts to the calling thread's looper. The 500 ms delay gives the recycler
            // time to lay out the new items before RecyclerRefreshTask runs.
            Handler().postDelayed(
                RecyclerRefreshTask(fragment),
                500
            )

            // The story pages are emptied, the adapter is dropped and the ViewPager2 is detached,
            // so feed mode keeps no story pages.
            fragment.storyAdapter?.apply {
                fragments.clear()
                notifyDataSetChanged()
            }

            fragment.storyAdapter = null

            fragment.requireView().findViewById<ViewPager2>(R.id.storyViewPager)
                .adapter = null

            fragment.requireView().findViewById<ApiViewStateConstraintLayout>(
                R.id.feedProgressLayout
            ).visibility = View.VISIBLE
            fragment.requireView().findViewById<ApiViewStateConstraintLayout>(
                R.id.storyRecyclerView
            ).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<ApiViewStateConstraintLayout>(
                R.id.feedProgressLayout
            ).visibility = View.GONE
            fragment.requireView().findViewById<ApiViewStateConstraintLayout>(
                R.id.storyRecyclerView
            ).visibility = View.VISIBLE

            if (fragment.feedViewModel.page == 1) {
                // A fresh adapter gets a copy of the first page, so later changes to list do not
                // touch its pages.
                fragment.storyAdapter = StoryPagerAdapter(
                    fragment,
                    list.toArrayList()
                )

                fragment.requireView().findViewById<ViewPager2>(R.id.storyViewPager)
                    .adapter = fragment.storyAdapter
            } else {
                // Later pages append to the existing adapter. If there is none, the items are
                // dropped.
                fragment.storyAdapter?.apply {
                    fragments.addAll(
                        list
                    )
                    notifyDataSetChanged()
                }
            }
        }
    }
}
