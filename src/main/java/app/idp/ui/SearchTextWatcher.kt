/*
 * Filters the fragment's player list as the user types by passing the full text to a new
 * PlayerFilter after each change. The before and during callbacks do nothing.
 */
package app.idp.ui

import android.text.Editable
import android.text.TextWatcher
import com.cyrelin.app.ui.home.resource.goal.setting.idp.IdpPlayerFragment

class SearchTextWatcher(private val fragment: IdpPlayerFragment) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        fragment.idpPlayerAdapter.PlayerFilter().filter(editable.toString())
    }

    override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
