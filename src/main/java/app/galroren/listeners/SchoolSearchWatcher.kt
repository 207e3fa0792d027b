/*
 * Runs a school search as the user types, but only while the schools tab button is selected. Text
 * longer than three characters searches, and a cleared field reloads with an empty query. Lengths
 * from one to three do nothing.
 */
package app.galroren.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatButton
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment

class SchoolSearchWatcher(val fragment: CollagePrepFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        override fun afterTextChanged(s: Editable?) {
            val schoolsEnabled = (fragment
                .findCachedViewById(R.id.schoolsButton) as AppCompatButton)
                .isSelected

            // Typing into the field while another tab is selected sends no request.
            if (!schoolsEnabled) return

            // For example, "yale" (4 characters) searches and "yal" (3) does not; each call passes
            // whether the school adapter is empty.
            if (s.toString().length > 3) {
                fragment.viewModel.loadSchools(
                    s.toString(),
                    fragment.schoolAdapter.isEmpty()
                )
            }

            // Clearing the field reloads schools with the empty string as the query.
            if (s.toString().isEmpty()) {
                fragment.viewModel.loadSchools(
                    s.toString(),
                    fragment.schoolAdapter.isEmpty()
                )
            }
        }
    }
