/*
 * Shows a bottom sheet that lists evaluation review options and hands the chosen one to a callback
 * on submit. Callers set options, selectedOption and onOptionSelected before the view is created,
 * because onViewCreated reads them once to build the adapter. After that the adapter holds the
 * current selection, and the submit button reads it back from there.
 */
package app.coach

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationReview

class CoachOptionsBottomSheet : BaseBottomSheetFragment() {

    var selectedOption: PlayerEvaluationReview? = null

    var options: List<PlayerEvaluationReview>? = null
    lateinit var coachOptionsAdapter: PlayerEvaluationOptionsAdapter
    /**
     * Called with the chosen item when submit is tapped. If it is left null, a tap only dismisses
     * the sheet.
     */
    var onOptionSelected: ((PlayerEvaluationReview) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_coach_options, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A list that is not an ArrayList, or a null list, becomes an empty list here.
        coachOptionsAdapter = PlayerEvaluationOptionsAdapter(
            items = options as? ArrayList ?: arrayListOf(),
            selectedOption = selectedOption,
        )

        view.findViewById<RecyclerView>(R.id.optionsRecyclerView).adapter = coachOptionsAdapter
        // The callback fires only when a row has been selected, but the sheet is dismissed either
        // way.
        view.findViewById<AppCompatButton>(R.id.submitButton)
            .setOnClickListener { coachOptionsAdapter.selectedOption?.let { onOptionSelected?.invoke(it) }; dismiss() }
    }
}
