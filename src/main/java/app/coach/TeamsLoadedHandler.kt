/*
 * Callback that receives the loaded teams on the player-tracking screen. It marks the team button
 * selected, labels it with the team whose id matches the view model's teamId or else the first
 * team, and stores the list in the button's tag.
 */
package app.coach

import androidx.appcompat.widget.AppCompatButton
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Team
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment

internal class TeamsLoadedHandler(private val fragment: PlayerTrackingFragment) :
    (List<Team?>) -> Unit {
    override fun invoke(teams: List<Team?>) {
        fragment.requireView().findViewById<AppCompatButton>(R.id.teamButton)!!.isSelected = true

        teams.getOrNull(0)?.name?.let {
            fragment.requireView().findViewById<AppCompatButton>(R.id.teamButton)!!.text =
                fragment.getString(R.string.label_team_name_right, it)
        }

        // This runs after the first-team label so that a match overrides it; with no match the
        // first team's label stays, and with an empty list the text is left unchanged.
        teams.find { it?.id == fragment.viewModel.teamId }?.let {
            fragment.requireView().findViewById<AppCompatButton>(R.id.teamButton)!!.text =
                fragment.getString(R.string.label_team_name_right, it.name)
        }

        fragment.requireView().findViewById<AppCompatButton>(R.id.teamButton)!!.tag = teams
    }
}
