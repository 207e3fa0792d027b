package com.cyrelin.app.challenge.handlers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ranking.filter.FilterAdapter

/**
 * A filter row of the ranking filter sheet (kind 6): a single-choice list keeps only the tapped row selected
 * (tapping it again clears it); a multiple-choice list (age) toggles the row, and "All" (row 0) stands alone.
 */
class ItemClickListener(
    private val kind: Int,
    private val adapter: FilterAdapter,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        if (kind != 6 || position == RecyclerView.NO_POSITION) return
        val selected = adapter.selectedPosition
        val wasSelected = selected.get(position, false)
        if (adapter.singleChoice || position == 0) {
            selected.clear()
        } else {
            selected.delete(0)
        }
        selected.put(position, !wasSelected)
        adapter.notifyDataSetChanged()
    }
}
