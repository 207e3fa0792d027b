/*
 * Lists effort options in a bottom sheet and marks the one whose id matches selectedEffort with a
 * check image. Each row's click goes to a ListItemClickListener built from the adapter and the
 * holder.
 */
package app.training.session

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import matches.ListItemClickListener as ItemClickListener
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Effort
import com.google.android.material.textview.MaterialTextView

/**
 * This can be changed after creation, but rows only reflect a new value once they are bound again.
 */
class EffortAdapter(
    val efforts: ArrayList<Effort>,
    var selectedEffort: Effort?
) : app.ui.base.BaseListAdapter<Effort>(efforts) {
    class EffortViewHolder(
        private val view: View,
        private val adapter: EffortAdapter
    ) : RecyclerView.ViewHolder(view) {
        companion object {
            val NONE = 0
        }

        init {
            view.setOnClickListener(ItemClickListener(adapter, this, 3))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        return EffortViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_coach), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EffortViewHolder) {
            efforts[position]?.let {
                // INVISIBLE rather than GONE keeps the image's space, so selected and unselected
                // rows lay out alike.
                holder.itemView.findViewById<AppCompatImageView>(R.id.selectedImageView).visibility = if (selectedEffort?.id == it.id) View.VISIBLE else View.INVISIBLE
                // Labels carry a 1-based index, so the row at position 2 shows 3.
                holder.itemView.findViewById<MaterialTextView>(R.id.optionTextView).text = holder.itemView.findViewById<MaterialTextView>(R.id.optionTextView).context.getString(R.string.label_effort_concat, holder.adapterPosition + 1, it.title)
            }
        }
    }
}
