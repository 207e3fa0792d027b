package matches

import androidx.viewpager2.widget.ViewPager2
import com.cyrelin.app.ui.home.challenge.matches.MatchesFragment

class MatchesPageChangeCallback(private val fragment: MatchesFragment) : ViewPager2.OnPageChangeCallback() {
  override fun onPageSelected(position: Int) {
    // Load the next page three items before the end of the loaded ones
    if (((fragment.viewModel.page * 10) - 3) == position) {
      fragment.viewModel.loadChallenges(fragment.matchType, fragment.exerciseChallenge?.id, isLoadMoreTime = true)
    }
  }
}
