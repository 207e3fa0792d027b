/*
 * Works as a no-argument callback that asks the view model for a load-more fetch of the fragment's
 * challenges.
 */
package matches

import com.cyrelin.app.ui.home.challenge.matches.MatchesFragment

class MatchesNoAction(private val fragment: MatchesFragment) : () -> Unit {
  override fun invoke() {
    fragment.viewModel.loadChallenges(fragment.matchType, fragment.exerciseChallenge?.id, isLoadMoreTime = true)
  }
}
