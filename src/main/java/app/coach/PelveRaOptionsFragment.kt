package app.coach

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.agreement.FragmentClickListener
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaReview

/** A bottom sheet to pick one of the team's evaluations; submit hands the picked one to [onSubmitListener]. */
class PelveRaOptionsFragment : BaseBottomSheetFragment() {

    var selectedReview: PelveRaReview? = null
    var evaluations: List<PelveRaReview> = emptyList()
    var onSubmitListener: ((PelveRaReview) -> Unit)? = null
    lateinit var coachOptionsAdapter: PelveRaOptionsAdapter

    fun onItemSelected(review: PelveRaReview) {
        onSubmitListener?.invoke(review)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_coach_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coachOptionsAdapter = PelveRaOptionsAdapter(ArrayList(evaluations), selectedReview)
        view.findViewById<RecyclerView>(R.id.optionsRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = coachOptionsAdapter
        }
        view.findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener(FragmentClickListener(4, this))
    }
}
