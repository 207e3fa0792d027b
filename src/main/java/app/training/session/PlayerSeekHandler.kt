/*
 * Seeks by the difference between a target and the current player position: a target of 30000 with
 * a position of 10000 passes 20000.
 */
package app.training.session

import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment

class PlayerSeekHandler(
    private val fragment: LiveExerciseFragment
) : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        val pos = fragment.playerManager.currentPosition() ?: 0L
        LiveExerciseFragment.seekVideo(value - pos, fragment)
    }
}
