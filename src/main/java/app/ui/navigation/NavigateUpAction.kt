package app.ui.navigation

import app.evaluation.fetchNotes

/**
 * Reloads the notes of the [PelveRaNotesFragment] host.
 */
class NavigateUpAction(private val host: PelveRaNotesFragment) : Function0<Unit> {

    override fun invoke() {
        val INITIAL_STATE = 1
        host.viewModel.fetchNotes(
            false,
            true,
            INITIAL_STATE
        )
    }
}
