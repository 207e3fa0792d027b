/*
 * Callable that makes the fragment's view model reload pro sessions, passing true.
 */
package app.training.sessions

import com.cyrelin.app.ui.home.pro.session.ProSessionsFragment

class ProSessionsRefreshAction(
    private val fragment: ProSessionsFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.loadProSessions(true)
    }
}
