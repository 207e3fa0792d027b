/*
 * Shows a numbered list of workout exercises, each row giving the name plus sets, reps and either
 * the user's weight or the description. A single FragmentClickListener serves every row's edit
 * link, and the row position stored as the link's tag tells it which exercise was tapped.
 */
package app.training.session

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.agreement.FragmentClickListener
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.google.android.material.textview.MaterialTextView

class AlvoZoAdapter(
    val exercises: ArrayList<AlvoZo>,
    private val itemClickListener: FragmentClickListener
) : app.ui.base.BaseListAdapter<AlvoZo>(exercises) {
    inner class AlvoZoViewHolder(
        private val view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The listener is attached once per holder, so recycled rows keep the same listener and
         * only the tag changes on each bind.
         */
        init {
            view.findViewById<MaterialTextView>(R.id.editTextView).setOnClickListener(itemClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlvoZoViewHolder) {
            exercises[position]?.let {
                // The position tag tells the click listener which exercise to edit
                holder.itemView.findViewById<MaterialTextView>(R.id.editTextView).tag = holder.adapterPosition
                // Numbering is 1-based: the row at adapterPosition 0 shows as exercise 1.
                holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView).text = holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView).context.getString(R.string.label_work_out_title, holder.adapterPosition + 1, it.name)
                // The edit link appears only while no weight has been entered; once userWeight is
                // set it is hidden.
                holder.itemView.findViewById<MaterialTextView>(R.id.editTextView).visibility = if (it.userWeight == null) View.VISIBLE else View.GONE
                holder.itemView.findViewById<MaterialTextView>(R.id.detailsTextView).text = holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView).context.getString(R.string.label_work_out_des, it.sets, it.reps, it.userWeight ?: it.description)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        return AlvoZoViewHolder(parent.inflate(R.layout.list_item_work_out_summary))
    }
}
