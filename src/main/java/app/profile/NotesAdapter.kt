/*
 * Binds player notes to rows of list_player_notes, giving each row a title and a notes text. A
 * note with a non-empty result gets the game label, built from the date, opponent or topic, the
 * you and opp values and the result's first character. Any other note gets the practice label.
 */
package app.profile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Notes
import app.util.inflate
import app.util.formatDate
import com.google.android.material.textview.MaterialTextView

/**
 * A [RecyclerView.Adapter] for the player notes list.
 */
class NotesAdapter(
    private val notesList: ArrayList<Notes> = ArrayList()
) :
    BaseListAdapter<Notes>(notesList) {

    /**
     * Keeps no view references, so the views are looked up on every bind.
     */
    class NotesViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return NotesViewHolder(inflate(parent, R.layout.list_player_notes))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is NotesViewHolder) {
            notesList[position]?.let { data ->
                val titleTextView =
                    holder.itemView.findViewById<MaterialTextView>(R.id.titleTextView)

                // A null or empty result falls through to the practice label.
                if (data.result?.isNotEmpty() == true) {
                    titleTextView.run {
                        // The repeat date goes through formatDate with the two patterns, and
                        // first() is safe because the check above ensures the result has a
                        // character.
                        text = context.getString(
                            R.string.label_game_dash,
                            data.repeatDate?.formatDate("MM/dd/yyyy", "yyyy-MM-dd"),
                            data.opponentOrTopic,
                            data.you,
                            data.opp,
                            data.result?.first(),
                        )
                    }
                } else {
                    // The practice label receives repeatDate as stored, without formatDate.
                    titleTextView.run {
                        text = context.getString(
                            R.string.label_practice_dash,
                            data.repeatDate
                        )
                    }
                }


                // Null, empty or the literal text "null" all show N/A, so a serialized null never
                // appears as a note.
                holder.itemView.findViewById<MaterialTextView>(R.id.notesTextView).text =
                    (if (data.notes.isNullOrEmpty() || data.notes == "null") "N/A" else data.notes)

            }
        }
    }
}
