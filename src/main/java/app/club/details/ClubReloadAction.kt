/*
 * Callback that asks the fragment's view model for more training sessions of the current club
 * resource, flagged as a load-more page.
 */
package app.club.details

import com.cyrelin.app.ui.home.resource.club.details.ClubDetailsFragment

class ClubReloadAction(val fragment: ClubDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.detailViewModel.loadTrainingSessions(
            fragment.clubResource?.id,
            isLoadMore = true
        )
    }
}
