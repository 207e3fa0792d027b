/*
 * A no-argument callback that retries loading clubs for the fragment's type argument, always as a
 * load-more request.
 */
package app.clubs

import com.cyrelin.app.ui.home.resource.club.ClubsFragment

class ClubsRetryAction(private val fragment: ClubsFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.loadClub(fragment.requireArguments().getString("INTENT_EXTRA_TYPE"), isLoadMore = true)
    }

}
