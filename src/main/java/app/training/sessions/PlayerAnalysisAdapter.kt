/*
 * Shows training resources as rows, each with a name and an image, and sends row clicks to
 * PlayerAnalysisClickListener with the value 4. The same analyses list is handed to
 * BaseListAdapter and read by position in onBindViewHolder. The preference store is kept as a
 * public property.
 */
package app.training.sessions

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.google.android.material.textview.MaterialTextView
import handlers.PlayerAnalysisClickListener
import model.TrainingResource
import app.preferences.PreferenceStore
import app.util.getString
import app.util.inflate

class PlayerAnalysisAdapter(
    val preference: PreferenceStore,
    val analyses: ArrayList<TrainingResource> = arrayListOf()
) : BaseListAdapter<TrainingResource>(analyses) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return PlayerAnalysisViewHolder(parent.inflate(R.layout.list_item_resource_player_analysis))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlayerAnalysisViewHolder) {
            analyses[position]?.let {
                // A name equal to either of two resource labels has each space replaced with a
                // newline, so "A B" shows as "A" over "B". Any other name is shown unchanged.
                holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView).text =
                    if (analyses[holder.bindingAdapterPosition].name == holder.itemView.getString(

                            R.string.label_individual_development_program

                        ) || analyses[holder.bindingAdapterPosition].name == holder.itemView.getString(

                            R.string.label_college_prep

                        )
                    ) {

                        it.name.replace(

                            " ", "\n"

                        )
                    } else {

                        it.name
                    }

                val imageView = holder.itemView.findViewById<AppCompatImageView>(R.id.modeImageView)

                // imageResId is a drawable resource id, so the image is set at once with no
                // loading step.
                imageView.setImageResource(it.imageResId)
            }
        }
    }

    inner class PlayerAnalysisViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The listener is attached once, when the holder is created, rather than on each bind,
            // so a recycled row never collects extra listeners.
            view.setOnClickListener(

                PlayerAnalysisClickListener(

                    this@PlayerAnalysisAdapter, this@PlayerAnalysisViewHolder, 4
                )
            )
        }
    }
}
