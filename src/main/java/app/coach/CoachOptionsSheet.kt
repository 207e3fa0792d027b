/*
 * Shows the options bottom sheet. It reads an option list and the current selection from the
 * fragment arguments and hands both to CoachOptionsAdapter for the RecyclerView. The submit button
 * gets an ActionClickListener built from code 6 and this sheet. onOptionSelected is a callback
 * slot filled in from outside. coachOptionsAdapter is set only in onViewCreated, so reading it
 * before the view exists throws.
 */
package app.coach

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.signin.ActionClickListener
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.cyrelin.app.R.id as RId

class CoachOptionsSheet : BaseBottomSheetFragment() {
    var onOptionSelected: ((OptionsData?) -> Unit)? = null
    lateinit var coachOptionsAdapter: CoachOptionsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_coach_options, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(RId.lineTop).visibility = View.GONE
        // API 33 and later use the typed overloads, and older versions use the untyped calls; a
        // missing list becomes empty, so the adapter never receives null here.
        val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelableArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", OptionsData::class.java)
        } else {
            requireArguments().getParcelableArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS")
        } ?: ArrayList()
        val selectedOption = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", OptionsData::class.java)
        } else {
            // On older versions a stored parcelable of another class turns into null through the
            // safe cast instead of throwing.
            requireArguments().getParcelable<Parcelable>("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION") as? OptionsData
        }
        coachOptionsAdapter = CoachOptionsAdapter(options, selectedOption)
        requireView().findViewById<RecyclerView>(RId.optionsRecyclerView).adapter = coachOptionsAdapter
        requireView().findViewById<AppCompatButton>(RId.submitButton).setOnClickListener(ActionClickListener(6, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
