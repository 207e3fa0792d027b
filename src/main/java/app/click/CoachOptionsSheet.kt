/*
 * Shows a bottom sheet that lists program options from the fragment arguments and wires its submit
 * button to a ButtonClickListener. The arguments are read only in onViewCreated, so the adapter
 * exists only after the view has been created.
 */
package app.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.UserProgram
import app.constants.ButtonClickListener
import java.util.ArrayList

/**
 * Bottom sheet listing the program options with a submit button.
 */
class CoachOptionsSheet : BaseBottomSheetFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var onSelected: ((value:Int) -> Unit)? = null
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coachOptionsAdapter: CoachOptionsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.bottom_sheet_coach_options, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing options list becomes an empty list, and a missing selected option reads as 0
        // because Bundle.getInt defaults to 0. requireArguments throws if the sheet has no
        // arguments.
        this.coachOptionsAdapter = CoachOptionsAdapter(requireArguments().getParcelableArrayList<UserProgram>("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS") ?: ArrayList(), requireArguments().getInt("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION"))
        view.findViewById<RecyclerView>(R.id.optionsRecyclerView).run {
            adapter = coachOptionsAdapter
        }
        view.findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener(
            ButtonClickListener(4, this))
    }
}
