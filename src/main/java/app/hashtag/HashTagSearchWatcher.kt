/*
 * Starts a hashtag search after each edit of the search text, passing along whether results are
 * already shown.
 */
package app.hashtag

import android.text.Editable
import android.text.TextWatcher

import com.cyrelin.app.ui.home.challenge.hashtag.HashTagFragment

class HashTagSearchWatcher(
    private val fragment: HashTagFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {

        // Queries of one to three characters start nothing: "ab" is skipped, while "abcd"
        // searches.
        if (editable.toString().length > 3) {

            with(fragment) {

                viewModel.searchHashTags(editable.toString(), hasTagAdapter.isIncludingSelected)
            }
        }

        // Clearing the field also searches, with an empty query.
        if (editable.toString().isEmpty()) {

            with(fragment) {

                viewModel.searchHashTags(editable.toString(), hasTagAdapter.isIncludingSelected)
            }
        }
    }
}
