package evaluation

import android.view.View
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CoachPlayer
import com.google.android.material.textview.MaterialTextView

/** The players of the selected team ([items] shown, [latestItems] all that the search filters); go opens a player. */
class PlayerEvaluationAdapter(private val listener: View.OnClickListener) : BaseListAdapter<CoachPlayer?>() {

    val latestItems = ArrayList<CoachPlayer?>()

    /** Rows [from] until [to] were added; from 0 the list was refilled (its callers clear it without telling). */
    fun notifyRange(from: Int, to: Int) = if (from == 0) notifyDataSetChanged() else notifyItemRangeInserted(from, to - from)

    fun hasItems(): Boolean = !isEmpty()

    fun selectedItems(): List<CoachPlayer> = items.filterNotNull()

    inner class SearchFilter : Filter() {
        override fun performFiltering(query: CharSequence?): FilterResults = FilterResults().apply {
            val text = query?.toString()?.trim().orEmpty()
            values = latestItems.filter { text.isEmpty() || it?.username?.contains(text, ignoreCase = true) == true }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults?) {
            items.clear()
            items.addAll(results?.values as? List<CoachPlayer?> ?: latestItems)
            notifyDataSetChanged()
        }
    }

    inner class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_ITEM) PlayerViewHolder(parent.inflate(R.layout.list_item_evaluation_name))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val player = items[position] ?: return
        holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView).text =
            listOfNotNull(player.username, player.teamName).joinToString(" · ")
        holder.itemView.findViewById<View>(R.id.goButton).apply {
            tag = player
            setOnClickListener(listener)
        }
    }
}
