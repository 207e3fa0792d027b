/*
 * Reload callback that asks the fragment's view model to fetch the teams again.
 */
package app.pelvera

import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaFragment

class PelveRaReloadAction(private val fragment: PelveRaFragment): () -> Unit {
    override fun invoke() {
        fragment.viewModel.fetchTeams()
    }

}
