/*
 * Renders profile tabs from an ordered map of title to count, marking the tab at selectedPosition
 * as selected. Each row shows its title, shows its count only when that count is not negative, and
 * shows a divider except after the last tab. Row clicks go to a ClickRouter built with this
 * adapter and the holder. selectedPosition is public, and rows show a change to it only after they
 * are rebound.
 */
package app.profile

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import alerts.ClickRouter
import app.util.inflate
import com.google.android.material.textview.MaterialTextView

class ProfileTabAdapter(
    val tabsList: LinkedHashMap<String, Int>,
    val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<ProfileTabAdapter.TabViewHolder>() {

    var selectedPosition: Int = 0

    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        return TabViewHolder(inflate(parent, R.layout.list_item_profile_tab))
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        // LinkedHashMap keeps insertion order, so position maps to the nth key. elementAt walks
        // the keys, so its cost grows with position.
        val title = tabsList.keys.elementAt(position)
        // getValue cannot throw here, because the key was just taken from the same map.
        val total = tabsList.getValue(tabsList.keys.elementAt(position))

        holder.itemView.findViewById<ConstraintLayout>(R.id.tabListItemParent).apply {

            // The same position is stored in this view's tag, which is the view the click listener
            // is attached to.
            isSelected = (selectedPosition == holder.bindingAdapterPosition)
            tag = holder.bindingAdapterPosition
        }
        holder.itemView.findViewById<MaterialTextView>(R.id.titleTextView).apply {
            text = title
        }
        holder.itemView.findViewById<MaterialTextView>(R.id.subTitleTextView).apply {
            text = "$total"
            // Example: a count of -1 hides the number, while a count of 0 shows "0".
            isVisible = total >= 0
        }
        holder.itemView.findViewById<View>(R.id.divider).apply {
            // Example: with 3 tabs, only the row at position 2 hides its divider.
            isVisible = !(holder.bindingAdapterPosition == itemCount - 1)
        }
    }

    override fun getItemCount(): Int {
        return tabsList.count()
    }

    inner class TabViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is set on the parent layout, the same view whose tag holds the
            // position.
            itemView.findViewById<ConstraintLayout>(R.id.tabListItemParent)
                .setOnClickListener(ClickRouter(this@ProfileTabAdapter, this, 11))
        }
    }
}
