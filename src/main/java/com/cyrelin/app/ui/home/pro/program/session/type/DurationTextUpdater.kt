/*
 * Shows the duration line from a string of whole seconds, scaled to milliseconds before
 * formatTime, so "90" becomes 90000.
 */
package com.cyrelin.app.ui.home.pro.program.session.type

import android.view.View
import com.cyrelin.app.R
import com.google.android.material.textview.MaterialTextView
import app.util.formatTime

class DurationTextUpdater(
    private val fragment: WorkoutSummaryFragment,
) : (String) -> Unit {
    override fun invoke(duration: String) {
        // toLong throws NumberFormatException on an empty, decimal or non-numeric string, so only
        // digit strings may be passed.
        fragment.requireView().findViewById<MaterialTextView>(R.id.durationTextView).text =
            fragment.getString(
                R.string.label_duration_colon,
                (duration.toLong() * 1000).formatTime()
            )
        fragment.requireView().findViewById<MaterialTextView>(R.id.durationTextView).visibility =
            View.VISIBLE
    }
}
