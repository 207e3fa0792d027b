package app.individual

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import app.util.loadImage
import app.util.toArrayList
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Individual
import functional.SectionAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_functional.*

/** The individual categories; a tapped category expands to its sections, whose taps go to [clickListener]. */
class IndividualAdapter(
    private val glideRequests: RequestManager,
    private val clickListener: View.OnClickListener
) : BaseListAdapter<Individual>() {

    var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        IndividualViewHolder(parent.inflate(R.layout.list_item_functional))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val individual = items[position]
        if (holder !is IndividualViewHolder || individual == null) return
        with(holder) {
            glideRequests.loadImage(modeImageView, individual.categoryImageUrl)
            nameTextView.text = individual.categoryName
            childRecyclerView.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
            childRecyclerView.adapter = SectionAdapter(individual.individualSections.toArrayList(), clickListener)
        }
    }

    inner class IndividualViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            listItemParent.setOnClickListener {
                selectedPosition = if (selectedPosition == bindingAdapterPosition) -1 else bindingAdapterPosition
                notifyDataSetChanged()
            }
        }
    }
}
