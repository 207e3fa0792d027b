/*
 * Stores entered text as userWeight on the adapter item at index; the save joins these weights
 * later. Every row is then redrawn.
 */
package com.cyrelin.app.ui.home.pro.program.session.type

class ExerciseDetailUpdater(
    private val fragment: WorkoutSummaryFragment,
    private val index: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        val exercise = fragment.exerciseAdapter?.items?.getOrNull(index)
        if (exercise != null) {
            exercise.userWeight = text
        }
        fragment.exerciseAdapter?.notifyDataSetChanged()
    }
}
