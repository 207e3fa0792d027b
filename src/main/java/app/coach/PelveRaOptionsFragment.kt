package app.coach

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.agreement.FragmentClickListener
import app.ui.base.BaseBottomSheetFragment
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaReview
import com.google.android.material.textview.MaterialTextView

/** A bottom sheet to pick one of the team's evaluations; submit hands the picked one to [onSubmitListener]. */
class PelveRaOptionsFragment : BaseBottomSheetFragment() {

    var selectedReview: PelveRaReview? = null
    var evaluations: List<PelveRaReview?> = emptyList()
    var onSubmitListener: ((PelveRaReview) -> Unit)? = null
    lateinit var coachOptionsAdapter: ReviewAdapter

    fun onItemSelected(review: PelveRaReview) {
        onSubmitListener?.invoke(review)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_coach_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coachOptionsAdapter = ReviewAdapter(ArrayList(evaluations), selectedReview)
        view.findViewById<RecyclerView>(R.id.optionsRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = coachOptionsAdapter
        }
        view.findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener(FragmentClickListener(4, this))
    }

    /** The evaluations, the selected one ticked; a tap selects a row. */
    class ReviewAdapter(items: ArrayList<PelveRaReview?>, var selectedReview: PelveRaReview?) :
        BaseListAdapter<PelveRaReview?>(items) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_coach)) {}.apply {
                itemView.setOnClickListener {
                    selectedReview = getItem(bindingAdapterPosition)
                    notifyDataSetChanged()
                }
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val review = getItem(position) ?: return
            holder.itemView.findViewById<AppCompatImageView>(R.id.selectedImageView).visibility =
                if (review.id == selectedReview?.id) View.VISIBLE else View.GONE
            holder.itemView.findViewById<MaterialTextView>(R.id.optionTextView).text = review.title
        }
    }
}
