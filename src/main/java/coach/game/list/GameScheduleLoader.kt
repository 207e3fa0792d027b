/*
 * Requests player information for the fragment's schedule by its repeat id and team id; both are
 * null when no schedule is set.
 */
package coach.game.list

import com.cyrelin.app.ui.home.resource.coach.game.GameFragment

class GameScheduleLoader(val fragment: GameFragment) : () -> kotlin.Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        val schedule = fragment.schedule
        viewModel.loadPlayerInformation(schedule?.teamEventRepeatId, schedule?.teamId, true)
    }
}
