/*
 * Runs a user search on the search field's current text.
 */
package app.challenge.users

import app.util.textValue
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.challenge.create.user.SelectUserFragment
import com.google.android.material.textfield.TextInputEditText

class SearchClickLambda(private val fragment : SelectUserFragment) : Function0<Unit> {
    override fun invoke() {
        // Always passes isRefresh true, whereas typing lets the adapter decide.
        fragment.viewModel.searchUsers((fragment.findViewCached(R.id.searchEditText) as TextInputEditText).textValue(), isRefresh = true)
    }
}
