package coach.game.list

import com.cyrelin.app.ui.home.resource.coach.game.GameFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class GameScheduleLoader(val fragment: GameFragment) : Lambda<kotlin.Unit>(0), Function0<kotlin.Unit> {
    override fun invoke() {
        val viewModel = fragment.getViewModel()
        val schedule = fragment.getSchedule()
        viewModel.loadPlayerInformation(schedule?.getTeamEventRepeatId(), schedule?.getTeamId(), true)
    }
}
