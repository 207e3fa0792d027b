package com.cyrelin.app.challenge.handlers

import android.util.SparseBooleanArray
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
        adapter.selectedPosition.toggleChoice(position, adapter.singleChoice || position == 0)
        adapter.notifyDataSetChanged()
    }
}

/**
 * Toggles row [position] of a choice list whose row 0 is "All": [alone] (a single-choice list, or "All" itself)
 * clears the other rows first, otherwise "All" is unselected. The ranking filter and the grade sheet pick this way.
 */
fun SparseBooleanArray.toggleChoice(position: Int, alone: Boolean) {
    val wasSelected = get(position, false)
    if (alone) clear() else delete(0)
    put(position, !wasSelected)
}
