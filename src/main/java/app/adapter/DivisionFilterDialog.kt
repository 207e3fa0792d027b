/*
 * Shows a bottom sheet with two filter lists and reports the chosen gender through a callback when
 * the submit button is pressed. FilterDialogLauncher builds the dialog. The option list, gender
 * list and mode flag go into the arguments bundle, while the callback, selection arrays, states
 * and preselected gender are set directly on fields. When the view is created, binding picks the
 * mode: either division and gender lists, or state and size lists under retitled headers. The
 * adapters are given the same SparseBooleanArray objects the caller passed in.
 */
package app.adapter

import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Gender
import com.cyrelin.app.ui.common.model.SchoolFilter
import com.cyrelin.app.ui.common.model.States
import com.google.android.material.textview.MaterialTextView

class DivisionFilterDialog : BaseBottomSheetFragment() {

    lateinit var selectedDivision: SparseBooleanArray
    lateinit var selectedState: SparseBooleanArray
    private lateinit var divisionAdapter: SchoolFilterAdapter
    private lateinit var genderAdapter: GenderFilterAdapter
    private var onSelected: ((String) -> Unit)? = null
    var states: ArrayList<States>? = null
    var selectedGender: String? = null
    var onDismiss: StateAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.bottom_sheet_division,
             container
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The launcher normally assigns both arrays. These fallbacks give binding an empty
        // selection instead of an uninitialized-property exception when it did not.
        if (!::selectedDivision.isInitialized) selectedDivision = SparseBooleanArray()
        if (!::selectedState.isInitialized) selectedState = SparseBooleanArray()
        binding(requireArguments().getBoolean(INTENT_EXTRA_IS_FROM, false))
        requireView().findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener {
            // genderAdapter exists only in the division-and-gender mode, so in state mode the
            // callback always receives an empty string. A null selected gender also becomes an
            // empty string.
            onSelected?.invoke(if (::genderAdapter.isInitialized) genderAdapter.selectedGender.orEmpty() else "")
            dismiss()
        }
    }

    object FilterDialogLauncher {

        /**
         * Arguments carry only values that fit a Bundle. The lambda and the SparseBooleanArrays
         * are set on the instance by reference, so the adapters are handed the caller's own arrays
         * rather than copies.
         */
        fun show(
            fragmentManager: FragmentManager,
            options: ArrayList<SchoolFilter>,
            gender: ArrayList<Gender>,
            selectedDivision: SparseBooleanArray,
            selectedGender: String? = null,
            isFrom: Boolean = true,
            states: ArrayList<States>? = null,
            selectedState: SparseBooleanArray,
            onSelected: ((String) -> Unit)?
        ) {
            DivisionFilterDialog().apply {
                this.onSelected = onSelected
                this.selectedDivision = selectedDivision
                this.selectedState = selectedState
                this.states = states
                this.selectedGender = selectedGender
                arguments = Bundle().apply {
                    putParcelableArrayList(INTENT_EXTRA_CREATE_PROGRAM_OPTIONS, options)
                    putParcelableArrayList(INTENT_EXTRA_GENDER, gender)
                    putBoolean(INTENT_EXTRA_IS_FROM, isFrom)
                }
            }.show(fragmentManager, "Filter")
        }

        /** The schools filters: division and gender, or, given [states], size and state. */
        fun show(
            fragmentManager: FragmentManager,
            options: ArrayList<SchoolFilter>,
            gender: ArrayList<Gender>,
            selectedDivision: SparseBooleanArray,
            selectedGender: String?,
            states: ArrayList<States>?,
            selectedState: SparseBooleanArray,
            onSelected: ((String) -> Unit)?
        ) = show(fragmentManager, options, gender, selectedDivision, selectedGender, states == null, states, selectedState, onSelected)
    }

    /**
     * Keys shared by the launcher, which writes the arguments, and by binding, which reads them
     * back.
     */
    private companion object {
        const val INTENT_EXTRA_CREATE_PROGRAM_OPTIONS = "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS"
        const val INTENT_EXTRA_GENDER = "INTENT_EXTRA_GENDER"
        const val INTENT_EXTRA_IS_FROM = "INTENT_EXTRA_IS_FROM"
    }

    /**
     * With isFrom true, the school options fill optionsRecyclerView and the genders fill
     * genderRecyclerView. With isFrom false, the same school options move to genderRecyclerView
     * under the size heading, and optionsRecyclerView shows states under the state heading. The
     * preselected gender and the gender list are only used in the first branch.
     */
    private fun binding(isFrom: Boolean) {
        if (isFrom) {
            val options = requireArguments().getParcelableArrayList<SchoolFilter>(
                INTENT_EXTRA_CREATE_PROGRAM_OPTIONS
            ) ?: arrayListOf()

            divisionAdapter = SchoolFilterAdapter(options, selectedDivision)
            requireView().findViewById<RecyclerView>(R.id.optionsRecyclerView).apply {
                adapter = divisionAdapter
            }

            val venue = requireArguments().getParcelableArrayList<Gender>(
                INTENT_EXTRA_GENDER
            ) ?: arrayListOf()
            genderAdapter = GenderFilterAdapter(selectedGender, venue)
            requireView().findViewById<RecyclerView>(R.id.genderRecyclerView).apply {
                adapter = genderAdapter
            }
        } else {
            requireView().findViewById<MaterialTextView>(R.id.genderTextView).setText(R.string.label_size)
            requireView().findViewById<MaterialTextView>(R.id.divTextView).setText(R.string.label_state)

            // The state adapter is attached in a posted runnable, which runs after the current
            // message. The view is looked up again with safe calls because the runnable may run
            // after the view is gone.
            requireView().findViewById<RecyclerView>(R.id.optionsRecyclerView).post {
                view?.findViewById<RecyclerView>(R.id.optionsRecyclerView)?.adapter =
                    StateAdapter(states ?: arrayListOf(), selectedState).apply { onItemClick = StateToggle(this) }
            }

            val options = requireArguments().getParcelableArrayList<SchoolFilter>(
                INTENT_EXTRA_CREATE_PROGRAM_OPTIONS
            ) ?: arrayListOf()

            // In state mode, selections on the size list are tracked in the same selectedDivision
            // array used for divisions in the other mode.
            divisionAdapter = SchoolFilterAdapter(options, selectedDivision)
            requireView().findViewById<RecyclerView>(R.id.genderRecyclerView).apply {
                adapter = divisionAdapter
            }
        }
    }
}
