/*
 * Binds each evaluation section into a header row with a numbered name, a nested list of its
 * categories and an optional notes field. Notes appear only when the section's isNote is true.
 * They are editable only for a coach, whose typing NoteTextWatcher stores back into the section.
 * The nested category adapter receives the section's index so that clicks deeper down can be
 * traced back to this section.
 */
package app.evaluation.review

import app.evaluation.*
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.extensions.isCoach

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SectionNote
import com.cyrelin.app.ui.common.model.PelveRaCategory
import com.cyrelin.app.ui.common.model.PelveRaSection
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView
import app.ui.base.BaseListAdapter
import app.util.OnItemClickListener
import app.util.inflate

class PelveRaSectionAdapter(
    val user: User,
    private val onClickListener: OnItemClickListener,
    val sections: ArrayList<PelveRaSection> = ArrayList()
) : BaseListAdapter<PelveRaSection>(sections) {
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionViewHolder) {
            sections[position]?.let { section ->
                //region LABEL
                val labelPosition = holder.bindingAdapterPosition
                holder.itemView.findViewById<MaterialTextView>(R.id.sectionTextView).text =
                    holder.itemView.context.getString(
                        R.string.label_section,
                        labelPosition + 1,
                        section.sectionName
                    )
                //endregion

                //region CATEGORIES
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    CategoryAdapter(
                        labelPosition,
                        section.evaluationCategories as ArrayList<PelveRaCategory>,
                        user,
                        onClickListener
                    )
                //endregion

                //region NOTES
                val notesEditText =
                    holder.itemView.findViewById<AppCompatEditText>(R.id.notesEditText).apply {
                        // Both conditions must hold, so non-coaches see the notes as read-only. A
                        // null isNote counts as false.
                        isEnabled =
                            if (user.isCoach() && (sections[labelPosition].isNote == true)) true else false
                        visibility = if ((sections[labelPosition].isNote == true)) View.VISIBLE
                        else View.GONE
                    }
                holder.itemView.findViewById<MaterialTextView>(R.id.notesTextView).visibility =
                    if (!(sections[labelPosition].isNote == true)) View.GONE
                    else View.VISIBLE

                // A missing note becomes an empty one, so the watcher always has an object to
                // write into.
                sections[labelPosition]?.sectionNote = sections[labelPosition]?.sectionNote
                    ?: SectionNote("")

                // Only a coach on a note section gets a watcher, so other users' text never
                // reaches the model.
                if (user.isCoach() && (sections[labelPosition].isNote == true)) {
                    notesEditText.addTextChangedListener(NoteTextWatcher(this, holder))
                }

                notesEditText.setText(sections[labelPosition]?.sectionNote?.notes ?: "")

                notesEditText.setSelection(notesEditText.length())
                //endregion
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = SectionViewHolder(
        parent.inflate(R.layout.list_item_player_evaluation_review_section_1_header)
    )

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
