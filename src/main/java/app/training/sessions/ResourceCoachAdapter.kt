/*
 * Shows training resources as coach rows with an image and a name, and sends clicks to
 * CoachResourceClickListener, which receives only the holder.
 */
package app.training.sessions

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import model.TrainingResource
import app.home.pro.CoachResourceClickListener
import app.util.inflate

class ResourceCoachAdapter(
    val resources: ArrayList<TrainingResource> = arrayListOf()
) : BaseListAdapter<TrainingResource>(resources) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ResourceCoachViewHolder(parent.inflate(R.layout.list_item_resource_coach))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ResourceCoachViewHolder) {
            // Binding reads the drawable id and the name straight from the item at this position
            // and does no loading.
            resources[position]?.let {
                val imageView = holder.itemView.findViewById<AppCompatImageView>(R.id.modeImageView)
                imageView.setImageResource(it.imageResId)
                val textView = holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView)
                textView.text = it.name
            }
        }
    }

    inner class ResourceCoachViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The listener goes on the card found by listItemParent, not on itemView as in the
            // other adapters here. Only taps that land on that card trigger it.
            itemView.findViewById<MaterialCardView>(R.id.listItemParent).setOnClickListener(

                CoachResourceClickListener(this@ResourceCoachViewHolder)
            )
        }
    }
}
