package app.ui.notes

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.evaluation.adapter.bindNote
import com.cyrelin.app.ui.common.model.EvaluationNote

/** A team's evaluation notes; coaches (roles 8 and 10) may edit and delete them. */
class TeamNotesAdapter(private val userType: Int?, private val listener: View.OnClickListener) :
    BaseListAdapter<EvaluationNote?>() {

    fun clearItems() = clear()

    fun getItems(): List<EvaluationNote?> = items

    fun updateNote(note: EvaluationNote?) {
        val index = items.indexOfFirst { it != null && it.id == note?.id }
        if (index >= 0) {
            items[index] = note
            notifyItemChanged(index)
        }
    }

    fun deleteNote(note: EvaluationNote?) {
        val index = items.indexOfFirst { it != null && it.id == note?.id }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    inner class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_ITEM) NoteViewHolder(parent.inflate(R.layout.list_item_evaluation_note))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindNote(holder.itemView, items[position] ?: return, position, userType == 8 || userType == 10, listener)
    }
}
