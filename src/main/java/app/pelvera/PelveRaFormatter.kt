package app.pelvera

import com.cyrelin.app.ui.common.model.Team
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaFragment

/** Puts the loaded teams in the list and in the search's source. */
class PelveRaFormatter(private val fragment: PelveRaFragment) : (List<Team?>) -> Unit {
    override fun invoke(teams: List<Team?>) {
        fragment.pelveRaAdapter.filteredItems.addAll(teams)
        fragment.pelveRaAdapter.setItems(teams)
    }
}
