/*
 * Writes each finished edit of an answer field back into the adapter's answers list; only
 * afterTextChanged does anything.
 */
package app.norderel

import android.text.Editable
import android.text.TextWatcher

class AnswerTextWatcher(
    private val adapter: AnswerAdapter,
    private val viewHolder: AnswerAdapter.AnswerViewHolder
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // The position is read at each edit rather than at bind time, so a row that has moved
        // still updates its current Answer.
        adapter.answers[viewHolder.adapterPosition]?.userAnswer = editable.toString()
    }
}
