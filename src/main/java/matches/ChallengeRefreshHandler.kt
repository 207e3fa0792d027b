package matches

import androidx.viewpager2.widget.ViewPager2
import app.feed.StoryPagerAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.home.challenge.matches.MatchesFragment

/**
 * A loaded page of matches: an exercise's matches go into the card list, a hashtag's stories into the story pager
 * (the first page replaces what was shown, later pages add to it).
 */
class ChallengeRefreshHandler(private val fragment: MatchesFragment) : (List<Challenge>) -> Unit {
    override fun invoke(challenges: List<Challenge>) {
        val firstPage = fragment.viewModel.page == 1
        if (fragment.matchType == "exercise") {
            fragment.matchesAdapter.apply {
                if (firstPage) items.clear()
                items.addAll(challenges)
                notifyDataSetChanged()
            }
            return
        }
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.storyViewPager)
        val stories = pager.adapter as? StoryPagerAdapter
        if (stories == null || firstPage) {
            fragment.storyAdapter = StoryPagerAdapter(fragment, challenges)
            pager.adapter = fragment.storyAdapter
        } else {
            stories.fragments.addAll(challenges)
            stories.notifyDataSetChanged()
        }
    }
}
