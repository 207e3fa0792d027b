package app.coach

import android.view.View

/** A tracking option row: it becomes the selected option. */
class OptionClickListener(
    private val adapter: CoachOptionsAdapter,
    private val holder: CoachOptionsAdapter.ItemViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.selectedOption = adapter.options?.getOrNull(holder.bindingAdapterPosition) ?: return
        adapter.notifyDataSetChanged()
    }
}
