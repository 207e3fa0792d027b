package app.pelvera

import android.view.View
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Team
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaFragment
import com.google.android.material.textview.MaterialTextView

/** The coach's teams ([items] shown, [filteredItems] all that the search filters); a row's go button opens the team. */
class PelveRaAdapter(private val fragment: PelveRaFragment) : BaseListAdapter<Team?>() {

    val filteredItems = ArrayList<Team?>()

    inner class TeamFilter : Filter() {
        override fun performFiltering(query: CharSequence?): FilterResults = FilterResults().apply {
            val text = query?.toString()?.trim().orEmpty()
            values = filteredItems.filter { text.isEmpty() || it?.name?.contains(text, ignoreCase = true) == true }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults?) {
            items.clear()
            items.addAll(results?.values as? List<Team?> ?: filteredItems)
            notifyDataSetChanged()
        }
    }

    inner class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_ITEM) TeamViewHolder(parent.inflate(R.layout.list_item_evaluation_name))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val team = items[position] ?: return
        holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView).text = team.name
        holder.itemView.findViewById<View>(R.id.goButton).apply {
            tag = team
            setOnClickListener(fragment)
        }
    }
}
