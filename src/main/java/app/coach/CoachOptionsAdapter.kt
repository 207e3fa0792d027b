/*
 * Shows a list of OptionsData rows of two kinds: options whose type is 0 inflate a header layout,
 * and any other type inflates an item layout with a check image. getItemViewType reads each
 * option's type, onCreateViewHolder picks the holder from it, and onBindViewHolder fills in the
 * text. The check is shown only on the row whose name matches selectedOption. Item rows get an
 * OptionClickListener that holds both the adapter and the holder.
 */
package app.coach

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.R.id as RId
import com.google.android.material.textview.MaterialTextView

/**
 * The base list gets the same options, or an empty list when options is null; the cast only widens
 * the element type to nullable.
 */
class CoachOptionsAdapter(val options: ArrayList<OptionsData>?, var selectedOption: OptionsData?) :
    BaseListAdapter<OptionsData?>((options ?: arrayListOf()) as ArrayList<OptionsData?>) {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                options?.get(position)?.let { option ->
                    holder.itemView.findViewById<AppCompatImageView>(RId.selectedImageView)
                        .visibility = if (selectedOption?.name.equals(option.name)) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<MaterialTextView?>(RId.optionTextView).text = option.name
                }
            } else if (holder is HeaderViewHolder) {
                options?.get(position)?.let { option ->
                    holder.itemView.findViewById<MaterialTextView>(RId.optionTextView).text = option.name
                    holder.itemView.findViewById<MaterialTextView>(RId.optionTextView).visibility = View.VISIBLE
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 gets the header layout; any other value, including the fallback 1, gets an
        // item row.
        return if (viewType == DEFAULT_POSITION) {
            HeaderViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_header))
        } else {
            ItemViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_tracking_item))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or null element falls back to 1, so such rows are built as items.
        return options?.get(position)?.type ?: 1
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is made once per holder and gets the holder rather than a position, so
            // it is reused for whatever option the recycled row later shows.
            view.setOnClickListener(OptionClickListener(this@CoachOptionsAdapter, this))
        }
    }

    /**
     * Header holders attach no listener, so header rows are not clickable through this adapter.
     */
    inner class HeaderViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    companion object {
        private const val DEFAULT_POSITION = 0
    }

}
