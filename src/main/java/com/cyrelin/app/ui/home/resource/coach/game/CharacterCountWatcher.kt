/*
 * Keeps a character-count label in step with an edit field: after each change it formats the text
 * length into a string resource through the dialog's context.
 */
package com.cyrelin.app.ui.home.resource.coach.game

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.cyrelin.app.R

class CharacterCountWatcher(
    private val view: TextView?,
    private val dialog: Dialog
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // A null view skips the update.
        view?.text = dialog.context.getString(R.string.label_0_of_250_characters, editable?.length)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
