/*
 * Reloads players through the view model using the schedule's repeat id and team id, both null
 * without a schedule, with true as the third argument.
 */
package app.practice

import com.cyrelin.app.ui.home.resource.coach.practice.PracticeFragment

class ScheduleRefreshAction(
    private val fragment: PracticeFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.loadPlayerInformation(
            fragment.schedule?.teamEventRepeatId,
            fragment.schedule?.teamId,
            true
        )
    }
}
