/*
 * Handles a season picked by name: when its id differs from the view model's current one, it
 * stores the id and name, updates the season label, and reloads evaluations and notes.
 */
package com.cyrelin.app.ui.home.resource.coach.pelvera

import com.cyrelin.app.R
import app.evaluation.*
import com.cyrelin.app.ui.common.model.IDPSeason
import com.google.android.material.textview.MaterialTextView

class SeasonPickHandler(
    private val seasons: List<*>,
    private val fragment: PelveRaDetailFragment
) : (String) -> Unit {

    override fun invoke(selected: String) {
        // Entries that are not IDPSeason are skipped, and a name with no match gives a null id.
        val seasonId = (seasons.firstOrNull { (it as? IDPSeason)?.seasonName == selected } as? IDPSeason)?.seasonId
        if (seasonId != fragment.viewModel.seasonId) {
            fragment.viewModel.seasonId = seasonId
            fragment.viewModel.seasonName = selected

            fragment.requireView().findViewById<MaterialTextView>(R.id.seasonTextView).text = fragment.viewModel.seasonName
            // Evaluations are fetched only when none are loaded yet; otherwise the loaded ones are
            // filtered by season.
            if (fragment.viewModel.teamEvaluations == null) {
                fragment.viewModel.fetchTeamEvaluations(seasonId, fragment.viewModel.selectedTeam?.teamId)
            } else {
                fragment.viewModel.filterTeamEvaluations(seasonId)
            }

            fragment.viewModel.fetchNotes(true)
        }
    }
}
