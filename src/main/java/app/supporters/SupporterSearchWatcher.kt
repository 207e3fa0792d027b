/*
 * Sends the edited search text to both the supporters and supporting tabs. Only afterTextChanged
 * acts; the other two callbacks do nothing.
 */
package app.supporters

import android.text.Editable
import android.text.TextWatcher
import com.cyrelin.app.ui.profile.supporters.SupportingMainFragment

class SupporterSearchWatcher(val fragment: SupportingMainFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // Text of four or more characters starts a search on both tabs, while one to three
        // characters start nothing.
        if(editable.toString().length > 3) {
            fragment.supportersTab.searchSupporters(editable.toString())
            fragment.supportingTab.searchSupporters(editable.toString())
        }
        // Cleared text is passed on too, so each tab receives the empty query.
        if(editable.toString().isEmpty()){
            fragment.supportersTab.searchSupporters(editable.toString())
            fragment.supportingTab.searchSupporters(editable.toString())
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
