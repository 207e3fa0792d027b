/*
 * Shows a list of challenge matches in a video-playing recycler view, along with a story pager,
 * and lets the user vote on a player. On view creation it reads the match type and exercise from
 * the arguments and chooses whether the progress layout or the story list is visible. It then
 * wires up the adapter, swipe refresh, load-more and page-change handlers, subscribes handlers to
 * the view model's challenge and match score states, and finally requests challenges. The
 * fragment's lifecycle callbacks pause, resume and destroy the recycler view's player.
 */
package com.cyrelin.app.ui.home.challenge.matches

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.common.model.ExerciseChallenge
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout as SwipeRefresh
import com.cyrelin.app.widget.VideoPlayerRecyclerView
import com.google.android.material.textview.MaterialTextView
import app.feed.StoryPagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import matches.ProfileFragment as MatchesAdapter
import matches.MatchesNoAction as MatchesLoadMoreAction
import matches.MatchesLoadingHandler
import matches.MatchesPageChangeCallback
import matches.MatchesYesAction as MatchesRefreshAction
import matches.MatchesResponseHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.challenge.create.ChallengeViewModel
import app.util.dpToPx
import app.util.observe

class MatchesFragment : BaseFragment(R.layout.fragment_match) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Supplied by Koin and scoped to this fragment.
     */
    val viewModel: ChallengeViewModel by viewModel()
    lateinit var matchesAdapter: MatchesAdapter
    lateinit var storyAdapter: StoryPagerAdapter

    /**
     * Stays empty until onViewCreated reads the argument; any value other than "exercise" shows
     * the story list.
     */
    var matchType: String = ""
    var exerciseChallenge: ExerciseChallenge? = null

    lateinit var glideRequests: RequestManager

    override fun onDestroyView() {
        // The lookup happens before super.onDestroyView, while the view still exists; the safe
        // calls skip the work when there is no view.
        val matchRecyclerView = view?.findViewById<VideoPlayerRecyclerView>(R.id.matchRecyclerView)
        matchRecyclerView?.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The player stops whenever the fragment leaves the foreground and restarts in onResume;
        // before the view exists the safe call does nothing.
        val matchRecyclerView = view?.findViewById<VideoPlayerRecyclerView>(R.id.matchRecyclerView)
        matchRecyclerView?.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        val matchRecyclerView = view?.findViewById<VideoPlayerRecyclerView>(R.id.matchRecyclerView)
        matchRecyclerView?.resumePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Glide requests are tied to this fragment's lifecycle.
        glideRequests = Glide.with(this)

        // A missing key yields an empty string, which takes the non-exercise branch below.
        matchType = requireArguments().getString("INTENT_EXTRA_TYPE", "")
        exerciseChallenge =
            requireArguments().getParcelable<ExerciseChallenge>("INTENT_EXTRA_EXERCISE")

        // The exercise type shows the progress layout and hides the story list; every other type
        // does the reverse.
        if (matchType == "exercise") {
            requireView().findViewById<View>(R.id.matchProgressLayout).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.storyRecyclerView).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.matchProgressLayout).visibility = View.GONE
            requireView().findViewById<View>(R.id.storyRecyclerView).visibility = View.VISIBLE
        }

        matchesAdapter = MatchesAdapter(glideRequests, this)

        val matchRecyclerView: VideoPlayerRecyclerView =
            requireView().findViewById(R.id.matchRecyclerView)
        matchRecyclerView.layoutManager = LinearLayoutManager(matchRecyclerView.context)
        matchRecyclerView.adapter = matchesAdapter

        val paddingInDP = 12 // Specify the padding value in DP for the bottom only
        val paddingInPx = paddingInDP.dpToPx()

        matchRecyclerView.setPadding(
            matchRecyclerView.paddingLeft,
            matchRecyclerView.paddingTop,
            matchRecyclerView.paddingRight,
            paddingInPx
        )
        // With clipToPadding off, the last item scrolls into the bottom padding instead of being
        // cut off by it.
        matchRecyclerView.clipToPadding = false

        // The progress layout gets its swipe refresh layout before the refresh action is attached.
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.matchProgressLayout)
            .setSwipeRefreshLayout(requireView().findViewById<SwipeRefresh>(R.id.swipeRefreshLayout))


        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.matchProgressLayout)
            .setOnSwipeRefreshLayout(MatchesRefreshAction(this))

        requireView().findViewById<VideoPlayerRecyclerView>(R.id.matchRecyclerView)
            .setOnLoadMore(MatchesLoadMoreAction(this))


        requireView().findViewById<ViewPager2>(R.id.storyViewPager)
            .registerOnPageChangeCallback(MatchesPageChangeCallback(this))

        // Observers are bound to the view lifecycle, so they stop receiving updates after
        // onDestroyView.
        viewLifecycleOwner.observe(
            viewModel.challengesState,
            MatchesResponseHandler(this)
        )

        viewLifecycleOwner.observe(viewModel.matchScoresState, MatchesLoadingHandler(this))

        // A null exercise sets null text on the header.
        requireView().findViewById<MaterialTextView>(R.id.headerTextView).text =
            exerciseChallenge?.name

        // The load is requested after both observers are registered, so its results reach the
        // handlers.
        viewModel.loadChallenges(matchType, exerciseChallenge?.id)
    }


    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.player1VoteImageView, R.id.player2VoteImageView -> {
                // The tag holds a pair: the first value is the adapter position, and the second is
                // passed through to voteMatch.
                val data = view?.tag as Pair<Int, Int>

                val challenge: Challenge = matchesAdapter.getItem(data.first) ?: return
                // A vote is sent only when voteStatus is 0; for example, a status of 1 is ignored.
                if (challenge.voteStatus == 0) {
                    viewModel.voteMatch(data.first, data.second, challenge.teamId)
                }

            }
        }
    }
}
