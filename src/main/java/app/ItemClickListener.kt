package app

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.hashtag.HashTagAdapter

/**
 * Row clicks of the adapters that name it with a kind. Kind 1: a hashtag row of [HashTagAdapter] is picked, or
 * unpicked when it was picked; the screen (the adapter's click listener) then hands the picked tags back.
 */
class ItemClickListener(
    private val kind: Int,
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val tags = adapter as HashTagAdapter
                val position = holder.bindingAdapterPosition
                val tag = tags.getItem(position) ?: return
                val id = tag.id ?: return
                if (tags.selectedIds[id, false]) {
                    tags.selectedIds.delete(id)
                    tags.originalTags.removeAll { it.id == id }
                } else {
                    tags.selectedIds.put(id, true)
                    tags.originalTags.add(tag)
                }
                tags.notifyItemChanged(position)
                tags.onClickListener.onClick(view)
            }
        }
    }
}
