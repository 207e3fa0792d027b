package idp

import android.view.View
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CoachPlayer
import com.google.android.material.textview.MaterialTextView

/**
 * The coach's players to pick one from (IDP plan/review or college prep). [filteredPlayers] are the rows shown,
 * [allPlayers] the loaded list the search filters; a long press marks players (selection mode), the go button opens one.
 */
class IdpPlayerAdapter(
    private val listener: View.OnClickListener,
    val filteredPlayers: ArrayList<CoachPlayer> = arrayListOf()
) : BaseListAdapter<CoachPlayer>(filteredPlayers) {

    val allPlayers = arrayListOf<CoachPlayer>()
    private val selectedIds = linkedSetOf<Int>()

    fun isSelectionMode() = selectedIds.isNotEmpty()

    fun selectedItems(): List<Int> = selectedIds.toList()

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_LOADING) super.onCreateViewHolder(parent, viewType)
        else PlayerViewHolder(parent.inflate(R.layout.list_item_idp_player))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val player = getItem(position) ?: return
        with(holder.itemView) {
            findViewById<MaterialTextView>(R.id.nameTextView).text = player.username
            findViewById<MaterialTextView>(R.id.teamTextView).text = player.teamName
            findViewById<View>(R.id.goButton).tag = player.playerId
            isActivated = player.playerId in selectedIds
        }
    }

    inner class PlayerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<View>(R.id.goButton).setOnClickListener(listener)
            view.setOnLongClickListener {
                getItem(bindingAdapterPosition)?.playerId?.let { id ->
                    if (!selectedIds.remove(id)) selectedIds.add(id)
                    notifyItemChanged(bindingAdapterPosition)
                }
                true
            }
        }
    }

    /** Keeps the players whose name or team contains the search text. */
    inner class PlayerFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val text = constraint?.toString().orEmpty().trim()
            val found = allPlayers.filter {
                text.isEmpty() || it.username.orEmpty().contains(text, true) || it.teamName.orEmpty().contains(text, true)
            }
            return FilterResults().apply { values = found; count = found.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            filteredPlayers.clear()
            filteredPlayers.addAll(results?.values as? List<CoachPlayer> ?: emptyList())
            notifyDataSetChanged()
        }
    }
}
