/*
 * Shows a feed whose content the user switches with a radio filter group. Each filter choice
 * writes contentType and tabType on FeedViewModel and a placeholder type on FeedAdapter, then
 * reloads. Refresh, load-more, story paging and the three observed states (feed, vote, like) are
 * each handled by an object that receives this fragment. Like and vote clicks read the row
 * position from the view's tag and forward the adapter item to the view model. Lifecycle callbacks
 * pause, resume and release the players held by the feed list.
 */
package com.cyrelin.app.ui.home.feed

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import app.feed.FeedAdapter
import app.feed.FeedLoadMoreAction
import app.feed.FeedPageChangeCallback
import app.feed.FeedReloadAction
import app.feed.FeedResponseHandler
import app.feed.FeedStateHandler
import app.feed.FeedStatePairHandler
import app.feed.FeedViewModel
import app.feed.StoryPagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_feed.*
import app.util.dpToPx
import app.util.gone
import app.util.observe
import app.util.visible
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedFragment : BaseFragment(R.layout.fragment_feed), RadioGroup.OnCheckedChangeListener {

    private val viewModel: FeedViewModel by lazy { getViewModel<FeedViewModel>() }
    lateinit var feedAdapter: FeedAdapter
    private lateinit var glideRequests: RequestManager
    var storyAdapter: StoryPagerAdapter? = null
    val feedViewModel: FeedViewModel get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)

        // region Filter

        searchImageView.visible()
        // This fragment's onCheckedChanged reacts to the group, changing what the view model loads
        // next.
        matchFilterGroup.setOnCheckedChangeListener(this)

        // endregion

        // region setup adapters and views

        feedAdapter = FeedAdapter(glideRequests, this)
        with(feedRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = feedAdapter
            // With 12dp of bottom padding and clipToPadding turned off, rows are drawn inside the
            // padding while scrolling, and the last row ends 12dp above the list's bottom.
            val paddingBottom = 12.dpToPx()
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            clipToPadding = false
        }

        // endregion

        // region Actions

        feedProgressLayout.setSwipeRefreshLayout(swipeRefreshLayout)
        // Refresh, paging and story page changes are each handled by a separate action object that
        // holds this fragment.
        feedProgressLayout.setOnSwipeRefreshLayout(FeedReloadAction(this))
        feedRecyclerView.setOnLoadMore(FeedLoadMoreAction(this))
        storyViewPager.registerOnPageChangeCallback(FeedPageChangeCallback(this))

        // endregion


        // region Response State

        viewLifecycleOwner.observe(viewModel.feedState, FeedResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.voteState, FeedStatePairHandler(this))
        viewLifecycleOwner.observe(viewModel.likeState, FeedStateHandler(this))

        // endregion

    }

    /**
     * Each match tab sets contentType to matches, picks a tabType string and a placeholder type
     * (vote 1, result 0, motivation 2), shows the progress layout and hides the story list. The
     * hashtags tab swaps that visibility and sets only contentType to stories, so tabType keeps
     * whatever the previous tab set.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.voteRadioButton -> {
                viewModel.contentType = "matches"
                viewModel.tabType = "match"
                feedAdapter.placeholderViewType = 1
                feedProgressLayout.visible()
                storyRecyclerView.gone()
            }
            R.id.resultRadioButton -> {
                viewModel.contentType = "matches"
                viewModel.tabType = "matchresult"
                feedAdapter.placeholderViewType = 0
                feedProgressLayout.visible()
                storyRecyclerView.gone()
            }
            R.id.motivationRadioButton -> {
                viewModel.contentType = "matches"
                viewModel.tabType = "quotes"
                feedAdapter.placeholderViewType = 2
                feedProgressLayout.visible()
                storyRecyclerView.gone()
            }
            R.id.hashTagsRadioButton -> {
                feedProgressLayout.gone()
                storyRecyclerView.visible()
                viewModel.contentType = "stories"
            }
        }
        // Rebinds the existing rows so a new placeholder type takes effect, then reloads. Both
        // calls run for any checked id, including ids that no branch matches.
        feedAdapter.notifyDataSetChanged()
        viewModel.loadFeed()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.errorButton -> viewModel.loadFeed()
            R.id.resultLikeTextView -> {
                // Both like buttons carry the row position in their tag. They differ only in the
                // tab type string passed to likeMatch.
                val challenge = feedAdapter.getItem(view.tag as Int)
                val tabType = "matchresult"
                val position = view.tag as Int
                viewModel.likeMatch(challenge, tabType, position)
            }
            R.id.quoteLikesTextView -> {
                val challenge = feedAdapter.getItem(view.tag as Int)
                val tabType = "quotes"
                val position = view.tag as Int
                viewModel.likeMatch(challenge, tabType, position)
            }
            R.id.player1VoteImageView, R.id.player2VoteImageView -> {
                // The tag holds the item position and the voted player
                (view.tag as Pair<*, *>).let {
                    // first is used twice: to fetch the item and as the position passed to
                    // voteMatch. second is read as the player number.
                    val challenge = feedAdapter.getItem(it.first as Int)
                    val player = it.second as Int
                    viewModel.voteMatch(challenge, it.first as Int, player)
                }
            }
        }
    }

    override fun onResume() {
        // Uses ?. so nothing runs when the view is absent. The player resumes before the base
        // class's onResume.
        feedRecyclerView?.resumePlayer()
        super.onResume()
    }

    override fun onPause() {
        // The player pauses before the base class's onPause runs.
        feedRecyclerView?.pausePlayer()
        super.onPause()
    }

    override fun onDestroyView() {
        // Releases both players and clears their references, plus itemView, before the base
        // teardown. Afterwards the list no longer points at released players or an old row.
        feedRecyclerView?.let {
            it.player1Player?.release()
            it.player1Player = null
            it.player2Player?.release()
            it.player2Player = null
            it.itemView = null
        }
        super.onDestroyView()
    }

    companion object {
        const val initialFilter = 0
    }
}
