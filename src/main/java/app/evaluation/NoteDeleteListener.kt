/*
 * Handles a dialog button by deleting one note from one of two note lists. It reads the list
 * position from the view's tag, looks the note up in the owning fragment's adapter, and hands it
 * with its id to that fragment's view model.
 */
package app.evaluation

import android.content.DialogInterface
import android.view.View
import app.ui.navigation.PelveRaNotesFragment
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.EvaluationNote

// Deletes the note at the position stored in the view's tag; type 0 is the player notes screen.
class NoteDeleteListener(
    private val owner: BaseFragment,
    private val view: View,
    private val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val fragment = owner as PlayerNotesFragment
                // The tag must hold an Int or the cast throws. getOrNull turns an out-of-range
                // position, such as 5 in a 3-item list, into null, so nothing is deleted.
                val note = fragment.playerNotesAdapter.items.getOrNull(view.tag as Int)
                if (note != null) {
                    fragment.viewModel.deleteNote(note, note.id)
                }
            }
            else -> {
                val fragment = owner as PelveRaNotesFragment
                val note = fragment.teamNotesAdapter.items.getOrNull(view.tag as Int)
                if (note != null) {
                    fragment.viewModel.deleteNote(note, note.id)
                }
            }
        }
    }
}
