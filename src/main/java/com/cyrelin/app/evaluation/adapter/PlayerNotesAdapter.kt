package com.cyrelin.app.evaluation.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EvaluationNote
import com.google.android.material.textview.MaterialTextView

/** A player's evaluation notes; a row's edit and delete buttons carry the row position as tag. */
class PlayerNotesAdapter(
    private val requestManager: RequestManager,
    private val listener: View.OnClickListener
) : BaseListAdapter<EvaluationNote?>() {

    /** Shows the changed text of a note already in the list. */
    fun updateItem(note: EvaluationNote?) {
        val index = items.indexOfFirst { it != null && it.id == note?.id }
        if (index >= 0) {
            items[index] = note
            notifyItemChanged(index)
        }
    }

    inner class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_ITEM) NoteViewHolder(parent.inflate(R.layout.list_item_evaluation_note))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindNote(holder.itemView, items[position] ?: return, position, true, listener)
    }
}

/** Fills a note row: text, date, its event, and the edit/delete buttons (shown when [canEdit]). */
fun bindNote(row: View, note: EvaluationNote, position: Int, canEdit: Boolean, listener: View.OnClickListener) {
    row.findViewById<MaterialTextView>(R.id.noteTextView).text = note.notes
    row.findViewById<MaterialTextView>(R.id.noteDateTextView).text = note.createdon?.take(10)
    row.findViewById<MaterialTextView>(R.id.noteEventTextView).text =
        note.teamEvent?.let { "${it.type}: ${it.opponentOrTopic}" }
    for (id in listOf(R.id.editImageView, R.id.deleteImageView)) {
        row.findViewById<View>(id).apply {
            tag = position
            visibility = if (canEdit) View.VISIBLE else View.GONE
            setOnClickListener(listener)
        }
    }
}
