/*
 * Bottom sheet that lists coach options taken from its arguments, marks the current choice, and
 * hands the submit button to SubmitClickListener. The option list and selected option have to be
 * placed in the arguments before the sheet is shown, since requireArguments throws when there are
 * none. The adapter exists only after onViewCreated.
 */
package app.club.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import app.constants.SubmitClickListener

class CoachOptionsSheet : BaseBottomSheetFragment() {

    /**
     * Assigned in onViewCreated, so reading it before the view is created throws.
     */
    lateinit var coachOptionsAdapter: CoachOptionsAdapter
    var onOptionSelected: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_coach_options, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing options list falls back to an empty list, which leaves the sheet with no rows.
        val options = requireArguments().getStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS")
            ?: arrayListOf()
        val selectedOption =
            requireArguments().getString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", "")

        // The selected option is copied into the adapter once, and later changes go through its
        // selectedOption property.
        coachOptionsAdapter = CoachOptionsAdapter(selectedOption, options)

        val optionsRecyclerView = view.findViewById<RecyclerView>(R.id.optionsRecyclerView)
        optionsRecyclerView.adapter = coachOptionsAdapter

        view.findViewById<AppCompatButton>(R.id.submitButton)
            .setOnClickListener(SubmitClickListener(5, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
