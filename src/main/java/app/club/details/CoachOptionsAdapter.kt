/*
 * RecyclerView adapter for coach option strings, where at most the rows equal to selectedOption
 * show a check image. Each holder caches its child views after the first lookup. Each holder also
 * sends row clicks to ProgramClickListener along with this adapter.
 */
package app.club.details

import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.google.android.material.textview.MaterialTextView
import app.home.pro.ProgramClickListener
import app.util.inflate

class CoachOptionsAdapter(
    var selectedOption: String?,
    val options: ArrayList<String>
) : BaseListAdapter<String>(options) {

    /**
     * Holders of any other type are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is CoachOptionViewHolder)
            return

        val option = options[position] ?: return
        val selectedImageView = holder.findCachedView(R.id.selectedImageView) as AppCompatImageView
        // Matching compares text, so if two options have the same text, both rows show the mark.
        selectedImageView.visibility = if (selectedOption == option) View.VISIBLE else View.GONE
        (holder.findCachedView(R.id.optionTextView) as MaterialTextView).text = option
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return CoachOptionViewHolder(
            parent.inflate(R.layout.list_item_bottom_sheet_coach)
        )
    }

    inner class CoachOptionViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val viewCache: MutableMap<Int, View> = mutableMapOf()

        init {
            // One listener is attached per holder when it is created, not on each bind.
            itemView.setOnClickListener(ProgramClickListener(this@CoachOptionsAdapter, this, 2))
        }

        // Looks a child view up once and keeps it; views that are not found are not cached.
        fun findCachedView(@IdRes id: Int): View? {
            viewCache[id]?.let { return it }
            val view = itemView.findViewById<View>(id) ?: return null
            viewCache[id] = view
            return view
        }
    }
}
