/*
 * Shows a bottom sheet with a list of option strings taken from the fragment arguments, in a
 * recycler adapter that shares the `selectedOptions` array for checked positions. The array is
 * created only when the view is built and none was set before, so a caller may assign its own
 * first and keep the choices. Submit clicks go to an `ActionClickListener` built with code 5 and
 * this fragment.
 */
package app.evteBex

import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyrelin.app.R
import app.authentication.signup.ActionClickListener
import app.ui.base.BaseBottomSheetFragment
import kotlinx.android.synthetic.main.bottom_sheet_coach_options.*

class CoachOptionsBottomSheet : BaseBottomSheetFragment() {

    lateinit var gradeAdapter: CoachOptionsAdapter
    lateinit var selectedOptions: SparseBooleanArray
    var onOptionSelected: ((String) -> Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_coach_options, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments lack this key, the list is empty and the sheet shows no options.
        val list = requireArguments().getStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS") ?: arrayListOf()
        if (!::selectedOptions.isInitialized) selectedOptions = SparseBooleanArray()
        gradeAdapter = CoachOptionsAdapter(list, selectedOptions)
        optionsRecyclerView.adapter = gradeAdapter
        submitButton.setOnClickListener(ActionClickListener(5, this))
    }

}
