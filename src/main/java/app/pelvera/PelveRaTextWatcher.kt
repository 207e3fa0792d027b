/*
 * Filters the fragment's team list as the user types: after each change, the whole current text
 * goes to a new filter created from the adapter.
 */
package app.pelvera

import android.text.Editable
import android.text.TextWatcher
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaFragment

class PelveRaTextWatcher(private val fragment: PelveRaFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        fragment.pelveRaAdapter.TeamFilter().filter(editable.toString())
    }

}
