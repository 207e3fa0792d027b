/*
 * Writes an effort title picked in the options sheet into the effort view; unlike
 * EffortSelectionHandler, it leaves the view enabled.
 */
package com.cyrelin.app.ui.home.pro.program.session.type

import com.cyrelin.app.R
import com.google.android.material.textview.MaterialTextView

class EffortTextUpdater(
    private val fragment: WorkoutSummaryFragment,
) : (String) -> Unit {

    override fun invoke(it: String) {
        fragment.requireView().findViewById<MaterialTextView>(R.id.effortsTextView).text = it
    }
}
