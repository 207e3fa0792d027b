/*
 * Shows a list of filter labels, each row with a check image that is visible only where the
 * selection array holds true for that row's position. The array belongs to the caller, so changes
 * made to it elsewhere appear on the next bind. Row clicks are routed through ItemClickListener
 * with this adapter and the row's holder.
 */
package ranking.filter

import android.util.SparseBooleanArray
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.challenge.handlers.ItemClickListener
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.google.android.material.textview.MaterialTextView

class FilterAdapter(
    val selectedPosition: SparseBooleanArray,
    items: ArrayList<String>,
    val singleChoice: Boolean
) : BaseListAdapter<String>(items) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.list_item_filter))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ViewHolder) {
            return
        }
        // A null entry returns early, leaving the recycled row's previous text and check state as
        // they were.
        val item = items[position] ?: return

        holder.containerView.findViewById<AppCompatImageView>(R.id.selectedImageView).visibility =
            if (!selectedPosition.get(holder.bindingAdapterPosition, false)) View.GONE else View.VISIBLE

        holder.containerView.findViewById<MaterialTextView>(R.id.filterTextView).text = item
    }

    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        init {
            containerView.setOnClickListener(
                ItemClickListener(
                    6,
                    this@FilterAdapter, this
                )
            )
        }
    }
}
