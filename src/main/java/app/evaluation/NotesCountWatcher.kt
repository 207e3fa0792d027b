/*
 * Keeps the note dialog's character counter and its stored note text in step with the edit field
 * as the user types. Only afterTextChanged does any work.
 */
package app.evaluation

import android.text.Editable
import android.text.TextWatcher
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.EditPlayerNotesDialog
import com.google.android.material.textview.MaterialTextView

class NotesCountWatcher(val dialog: EditPlayerNotesDialog) : TextWatcher {

  override fun afterTextChanged(editable: Editable?) {
    (dialog.getCachedView(R.id.notesCountTextView) as MaterialTextView?)?.text =
      dialog.context?.getString(R.string.label_0_of_250_characters, editable?.length)
    dialog.noteText = editable.toString()
  }

  override fun beforeTextChanged(char: CharSequence?, start: Int, count: Int, after: Int) { }

  override fun onTextChanged(char: CharSequence?, start: Int, before: Int, count: Int) { }
}
