/*
 * Lists SchoolFilter options as a multi-select list whose picks sit in a SparseBooleanArray keyed
 * by each option's id as an int. A row shows its check image when its key maps to true. Clicks go
 * to a ClickRouter built from the adapter, the holder and code 8, and c() exposes the holder's
 * position to that routing. Child views are cached per holder, as in the gender adapter.
 */
package app.adapter

import android.util.SparseBooleanArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import alerts.ClickRouter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SchoolFilter
import com.google.android.material.textview.MaterialTextView
import app.util.inflate
import app.util.toIntOrZero

class SchoolFilterAdapter(
    @JvmField val filters: ArrayList<SchoolFilter>,
    @JvmField var selectedIds: SparseBooleanArray
) : BaseListAdapter<SchoolFilter>(filters) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is SchoolFilterViewHolder) return

        filters[position]?.let { option ->
            holder.findCachedView(R.id.selectedImageView).visibility =
                if (selectedIds.get(option.id.toIntOrZero(), false)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            (holder.findCachedView(R.id.optionTextView) as MaterialTextView)
            .text = option.name
        }
    }

    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Shares the school row layout, which must contain both cached view ids.
        return SchoolFilterViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_school))
    }

    inner class SchoolFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /** The adapter position, as the Java click dispatchers read it. */
        fun c(): Int = bindingAdapterPosition


        private val viewCache = mutableMapOf<Int, View>()

        init {
            view.setOnClickListener(ClickRouter(
                this@SchoolFilterAdapter, this, 8
            ))
        }

        fun findCachedView(id: Int): View {
            return viewCache.getOrPut(id) { itemView.findViewById(id) }
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
