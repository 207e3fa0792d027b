package app.coach

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaReview
import com.google.android.material.textview.MaterialTextView

/** The team evaluations of [PelveRaOptionsFragment]; a tap selects one. */
class PelveRaOptionsAdapter(@JvmField val reviews: ArrayList<PelveRaReview>, @JvmField var selectedReview: PelveRaReview?) :
    RecyclerView.Adapter<PelveRaOptionsAdapter.PelveRaViewHolder>() {

    inner class PelveRaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                reviews.getOrNull(bindingAdapterPosition)?.let {
                    selectedReview = it
                    refresh()
                }
            }
        }
    }

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = reviews.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PelveRaViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_coach))

    override fun onBindViewHolder(holder: PelveRaViewHolder, position: Int) {
        val review = reviews[position]
        holder.itemView.findViewById<AppCompatImageView>(R.id.selectedImageView).visibility =
            if (selectedReview?.id == review.id) View.VISIBLE else View.GONE
        holder.itemView.findViewById<MaterialTextView>(R.id.optionTextView).text = review.title
    }
}
