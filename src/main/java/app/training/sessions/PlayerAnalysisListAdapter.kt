/*
 * Shows training resources in the same row layout as PlayerAnalysisAdapter, with names exactly as
 * stored, and sends clicks to PlayerAnalysisListClickListener with the value 5.
 * AnalysisPlansNavigationArgs reads this adapter's preference store to put the saved plans into a
 * Bundle.
 */
package app.training.sessions

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.google.android.material.textview.MaterialTextView
import handlers.PlayerAnalysisListClickListener
import model.TrainingResource
import app.preferences.PreferenceStore
import app.util.inflate

class PlayerAnalysisListAdapter(
    val preference: PreferenceStore,
    val analyses: ArrayList<TrainingResource> = arrayListOf()) : BaseListAdapter<TrainingResource>(analyses) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return PlayerAnalysisListViewHolder(parent.inflate(R.layout.list_item_resource_player_analysis))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlayerAnalysisListViewHolder) {
            // The row is bound from the item at the given position: its name goes to nameTextView
            // and its drawable id to modeImageView.
            analyses[position]?.let {
                val textView = holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView)
                textView.text = it.name
                val imageView = holder.itemView.findViewById<AppCompatImageView>(R.id.modeImageView)
                imageView.setImageResource(it.imageResId)
            }
        }
    }

    inner class PlayerAnalysisListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The listener is set once per holder in init, so rebinding a recycled view leaves it
            // unchanged.
            view.setOnClickListener(PlayerAnalysisListClickListener(5, this@PlayerAnalysisListAdapter, this))
        }
    }
}
