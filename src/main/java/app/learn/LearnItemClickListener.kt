package app.learn

import android.view.View

/** A learn program's row: expands it to its sessions, or collapses it when it is already expanded. */
class LearnItemClickListener(
    private val adapter: LearnAdapter,
    private val holder: LearnAdapter.LearnViewHolder,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        adapter.selectedPosition = if (adapter.selectedPosition == position) -1 else position
        adapter.notifyDataSetChanged()
    }
}
