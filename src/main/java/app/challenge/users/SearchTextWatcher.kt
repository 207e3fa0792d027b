/*
 * Watches the search field and runs a user search after each edit, passing the adapter's
 * shouldRefresh() as the refresh flag.
 */
package app.challenge.users

import android.text.Editable
import android.text.TextWatcher
import com.cyrelin.app.ui.home.challenge.create.user.SelectUserFragment

class SearchTextWatcher(private val fragment : SelectUserFragment) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        // Only text of four or more characters searches: "abc" is ignored, "abcd" searches.
        if (editable.toString().length > 3) {
            fragment.viewModel.searchUsers(editable.toString(), fragment.selectUserAdapter.shouldRefresh())
        }
        // An emptied field also searches, with the empty string.
        if (editable.toString().isEmpty()) {
            fragment.viewModel.searchUsers(editable.toString(), fragment.selectUserAdapter.shouldRefresh())
        }
    }
}
