/*
 * Runs a hashtag search with the current text of the search field and passes whether a list is
 * already shown; unlike the text watcher, it applies no length limit.
 */
package app.hashtag

import com.cyrelin.app.R
import com.cyrelin.app.ui.home.challenge.hashtag.HashTagFragment
import com.google.android.material.textfield.TextInputEditText

import app.util.textValue

class SearchTextAction(
    private val fragment: HashTagFragment
) : () -> Unit {

    override fun invoke() {

        with(fragment) {

            viewModel.searchHashTags(
                query = findViewCached<TextInputEditText>(R.id.searchEditText)!!.textValue(),
                isIncludingSelected = hasTagAdapter.isIncludingSelected
            )
        }
    }
}
