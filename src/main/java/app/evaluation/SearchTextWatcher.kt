/*
 * Sends each edited search text to a filter created from the evaluation adapter; only the
 * after-change callback does any work.
 */
package app.evaluation

import android.text.Editable
import android.text.TextWatcher
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationFragment

// Filters the evaluation list as the search text changes.
class SearchTextWatcher(
    private val fragment: PlayerEvaluationFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        fragment.playerEvaluationAdapter.SearchFilter().filter(s.toString())
    }

    /**
     * TextWatcher requires these two callbacks, but they stay empty because filtering waits for
     * the finished edit.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
