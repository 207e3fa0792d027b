/*
 * Copies the player field's text into the Answer at the holder's current position in the adapter.
 * Empty text stores null, and any other text is parsed as an Int.
 */
package app.ui.fallreview

import android.text.Editable
import android.text.TextWatcher

class PlayerScoreWatcher(
    private val adapter: AnswerAdapter,
    private val holder: AnswerAdapter.AnswerViewHolder
) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int)  = Unit

    override fun afterTextChanged(editable: Editable?) {
        adapter.answers[holder.bindingAdapterPosition]?.let { item ->
            item.playerInput = if (editable.isNullOrEmpty()) null else editable.toString().toInt()
        }
    }
}
