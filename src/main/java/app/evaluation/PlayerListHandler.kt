/*
 * Replaces the adapter's latest batch with a newly loaded player list and appends that list to the
 * accumulated items, then refreshes only the appended range.
 */
package app.evaluation

import app.util.sizeOrZero
import com.cyrelin.app.ui.common.model.CoachPlayer
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationFragment

// Adds a loaded list of players to the evaluation adapter.
class PlayerListHandler(
    private val fragment: PlayerEvaluationFragment
) : (List<CoachPlayer>) -> Unit {
    override fun invoke(players: List<CoachPlayer>) {
        val adapter = fragment.playerEvaluationAdapter
        adapter.latestItems.clear()
        adapter.latestItems.addAll(players)
        adapter.items.addAll(players)
        // The range runs from the old size to the new size: with 10 existing items and 5 new
        // players it is 10 to 15.
        adapter.notifyRange(
            adapter.items.sizeOrZero() - players.sizeOrZero(),
            adapter.items.sizeOrZero()
        )
    }
}
