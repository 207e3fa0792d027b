/*
 * Writes each edit of a section's notes back into the adapter's data. After every change, the full
 * text is stored in the SectionNote of the section at the holder's current position, if that
 * section has a note.
 */
package app.review

import android.text.Editable
import android.text.TextWatcher

class NotesTextWatcher(private val adapter: SectionAdapter, private val holder: SectionAdapter.SectionViewHolder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        adapter.sections[holder.adapterPosition]?.apply {
            this.sectionNote?.apply { this.notes = s.toString() }
        }
    }
}
