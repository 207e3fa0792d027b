/*
 * Lists the sections of an evaluation review. Each row shows a numbered title, a nested category
 * list and an optional notes field. The user and click listener are passed to
 * SectionCategoryAdapter and on to the leaf rows, so every rating tap reaches the same listener.
 * Notes edits flow back into the sections list through NotesTextWatcher.
 */
package app.review

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.util.OnItemClickListener
import app.ui.base.BaseListAdapter
import app.util.canEdit

import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationCategory
import com.cyrelin.app.ui.common.model.PlayerEvaluationSection
import com.cyrelin.app.ui.common.model.SectionNote
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView

/**
 * The sections field is the same list given to BaseListAdapter, and NotesTextWatcher reads it by
 * position.
 */
class SectionAdapter private constructor(val sections: ArrayList<PlayerEvaluationSection>, private val user: User, private val onClickListener: OnItemClickListener) : BaseListAdapter<PlayerEvaluationSection>(sections) {
    /**
     * The public constructor starts with an empty list.
     */
    constructor(user: User, onClickListener: OnItemClickListener) : this(arrayListOf(), user, onClickListener)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int) = SectionViewHolder(parent.inflate(R.layout.list_item_player_evaluation_review_section_1_header))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionViewHolder) {
            holder.bindView(sections[position] ?: return)
        }
    }

    inner class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(section: PlayerEvaluationSection) {
            // Sections are numbered from 1, so position 0 shows as section 1.
            itemView.findViewById<MaterialTextView>(R.id.sectionTextView).text = itemView.context.getString(R.string.label_section, adapterPosition + 1, section.sectionName)
            // The row's position becomes the section index that the nested adapters carry down to
            // the rating tags.
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = SectionCategoryAdapter(adapterPosition, section.evaluationCategory as ArrayList<PlayerEvaluationCategory>, user, onClickListener)

            // The notes field appears only when isNote is true, and it is editable only if
            // canEdit(user) also holds.
            itemView.findViewById<AppCompatEditText>(R.id.notesEditText).isEnabled = canEdit(user) && (sections[adapterPosition].isNote == true)
            itemView.findViewById<AppCompatEditText>(R.id.notesEditText).visibility = if ((sections[adapterPosition].isNote == true)) View.VISIBLE else View.GONE
            itemView.findViewById<MaterialTextView>(R.id.notesTextView).visibility = if ((sections[adapterPosition].isNote == true)) View.VISIBLE else View.GONE

            // A SectionNote is created first, because the watcher only writes into an existing
            // note.
            sections[adapterPosition]?.apply { sectionNote = this.sectionNote ?: SectionNote("") }
            if (canEdit(user) && (sections[adapterPosition].isNote == true))
                // The watcher finds its section through the holder's position at edit time, not
                // through a captured section.
                itemView.findViewById<AppCompatEditText>(R.id.notesEditText)?.addTextChangedListener(NotesTextWatcher(this@SectionAdapter, this))
            // Any watcher attached to this field is triggered by setText, which writes the same
            // text back.
            itemView.findViewById<AppCompatEditText>(R.id.notesEditText).setText(sections[adapterPosition]?.sectionNote?.notes ?: "")
            // Puts the cursor at the end of the loaded notes.
            itemView.findViewById<AppCompatEditText>(R.id.notesEditText).setSelection(itemView.findViewById<AppCompatEditText>(R.id.notesEditText).length())

        }
    }
}
