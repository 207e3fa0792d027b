/*
 * Copies every edit of a section's notes field into that section's note in the adapter's list. It
 * looks the section up by the holder's position at the time of the edit.
 */
package app.evaluation.review

import app.evaluation.*
import android.text.Editable
import android.text.TextWatcher

class NoteTextWatcher(
    private val adapter: PelveRaSectionAdapter,
    private val holder: PelveRaSectionAdapter.SectionViewHolder
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
    override fun afterTextChanged(s: Editable?) {
        // Reading the position on each edit means a recycled holder writes to the section it is
        // bound to now.
        adapter.sections[holder.bindingAdapterPosition]?.sectionNote?.notes = s.toString()
    }
}
