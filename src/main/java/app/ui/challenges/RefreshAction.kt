/*
 * Function object that asks the fragment's challenges view model to refresh, passing true.
 */
package app.ui.challenges

import com.cyrelin.app.ui.home.challenge.mymatch.MyChallengesFragment

class RefreshAction(private val fragment: MyChallengesFragment) : () -> Unit {
        override fun invoke() {
            fragment.challengesViewModel.refresh(true)
        }

    }
