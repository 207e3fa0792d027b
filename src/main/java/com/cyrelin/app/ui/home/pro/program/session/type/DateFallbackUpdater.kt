/*
 * Fills the summary's date line from a date string, falling back to today's date as MM/dd/yyyy
 * when the string is empty, and then shows the line. The fragment passes it the first exercise's
 * completeDate for Program sessions, so it overwrites the date that onViewCreated set earlier.
 */
package com.cyrelin.app.ui.home.pro.program.session.type

import android.view.View
import com.cyrelin.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateFallbackUpdater(
    private val fragment: WorkoutSummaryFragment,
) : (String) -> Unit {

    override fun invoke(date: String) {
        fragment.requireView().findViewById<MaterialTextView>(R.id.dateTextView).text =
            fragment.getString(
                R.string.label_date_colon,
                date.ifEmpty {
                    // timestamps below 10^12 are treated as seconds
                    val time = Date().time
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = if (time < 1000000000000L) time * 1000 else time
                    SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(calendar.time)
                }
            )
        // A false tag makes a Done tap close the screen instead of saving.
        fragment.requireView().findViewById<MaterialButton>(R.id.doneButton).tag =
            false
        fragment.requireView().findViewById<MaterialTextView>(R.id.dateTextView).visibility =
            View.VISIBLE
    }
}
