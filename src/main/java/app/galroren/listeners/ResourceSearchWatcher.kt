/*
 * Runs a resource search as the user types, but only while the resource tab button is selected.
 * Text longer than three characters triggers a search, and a cleared field reloads with an empty
 * query. Lengths from one to three trigger nothing.
 */
package app.galroren.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatButton
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment

class ResourceSearchWatcher(val fragment: CollagePrepFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        override fun afterTextChanged(s: Editable?) {
            val resourceEnabled = (fragment
                .findCachedViewById(R.id.resourceButton) as AppCompatButton)
                .isSelected

            if (!resourceEnabled) return

            // more than 3 characters: search
            if (s.toString().length > 3) {
                // The test is strictly greater than three, so "math" (4 characters) searches while
                // "mat" (3) is ignored; a null Editable becomes "null" through toString and also
                // lands here.
                fragment.viewModel.loadCollegeResources(
                    s.toString(),
                    fragment.evteBexAdapter.isEmpty()
                )
            }

            // empty: reset
            if (s.toString().isEmpty()) {
                // The empty query is sent through the same call, together with the adapter's
                // current emptiness.
                fragment.viewModel.loadCollegeResources(
                    s.toString(),
                    fragment.evteBexAdapter.isEmpty()
                )
            }
        }
    }
