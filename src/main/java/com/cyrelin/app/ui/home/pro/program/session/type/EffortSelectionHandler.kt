/*
 * Applies an effort title already recorded on the exercises: it shows the title, disables the
 * effort chooser, stores a matching Effort in the view model and sets Done to close without
 * saving.
 */
package com.cyrelin.app.ui.home.pro.program.session.type

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Effort
import com.cyrelin.app.ui.common.model.AlvoZo
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

class EffortSelectionHandler(
    private val fragment: WorkoutSummaryFragment,
    private val exercises: List<AlvoZo>,
) : (String) -> Unit {
    override fun invoke(effort: String) {
        fragment.requireView().findViewById<MaterialTextView>(R.id.effortsTextView).text = effort
        fragment.requireView().findViewById<MaterialTextView>(R.id.effortsTextView).isEnabled = false
        // The id is read from the first exercise, so the list must not be empty.
        fragment.viewModel.currentEffort = Effort(
            id = exercises.first().effortId,
            title = effort,
        )
        fragment.requireView().findViewById<MaterialButton>(R.id.doneButton).tag = false
    }
}
