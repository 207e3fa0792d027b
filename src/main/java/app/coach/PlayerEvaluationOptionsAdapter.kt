/*
 * Binds evaluation reviews into rows that show each item's title, plus a check image on the row
 * matching selectedOption. Tapping a row replaces selectedOption and redraws every row, so the old
 * mark clears and the new one appears. selectedOption is public, so the owning sheet can read the
 * final choice after the user has tapped.
 */
package app.coach

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationReview
import com.google.android.material.textview.MaterialTextView

/**
 * selectedOption starts as the value the caller passes in, so a preselected row is marked on the
 * first bind.
 */
class PlayerEvaluationOptionsAdapter(items: ArrayList<PlayerEvaluationReview>, var selectedOption: PlayerEvaluationReview?) : BaseListAdapter<PlayerEvaluationReview>(items) {

    inner class CoachOptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Marks the tapped row as the selected option
            itemView.setOnClickListener {
                selectedOption = items[adapterPosition]
                // A full refresh is used because both the previously selected row and the newly
                // tapped row must rebind to move the mark.
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CoachOptionsViewHolder -> {
                items[position]?.let { item ->
                    holder.itemView.apply {
                        // Rows are matched by id, not by instance. For example, a preselected item
                        // with id 3 marks the list row whose id is 3 even if they are separate
                        // objects.
                        findViewById<AppCompatImageView>(R.id.selectedImageView).visibility =
                            if (selectedOption?.id == item.id) View.VISIBLE else View.GONE
                        findViewById<MaterialTextView>(R.id.optionTextView).text = item.title
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CoachOptionsViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_coach))
    }
}
