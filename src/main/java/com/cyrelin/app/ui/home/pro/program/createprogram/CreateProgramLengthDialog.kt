/*
 * Final step of creating a program: choosing its length in weeks and submitting the request.
 * Tapping the length field opens a ProgramOptionsBottomSheet listing the week options. A
 * HideProgramOptions event then writes the choice into the field. Submit parses the week count
 * into the request from the arguments and calls createProgram. The result of that call is handled
 * by a ProgramLengthNavigationObserver attached when the view is created.
 */
package com.cyrelin.app.ui.home.pro.program.createprogram

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CreateProgramRequest
import com.google.android.material.textview.MaterialTextView
import app.constants.AppConstants
import app.ui.filter.HideProgramOptions
import app.util.inflate
import com.bumptech.glide.Glide
import createprogram.ProgramLengthNavigationObserver
import createprogram.ProgramOptionsBottomSheet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.home.pro.ProViewModel
import app.util.observe
import app.util.textValue

class CreateProgramLengthDialog : BaseBottomSheetFragment() {

    /**
     * Uses Koin's viewModel(), so this instance is scoped to this dialog. It is not the
     * activity-scoped one obtained with sharedViewModel.
     */
    private val viewModel: ProViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_create_program_length, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(this)
        requireView().findViewById<MaterialTextView>(R.id.programLengthTextView).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.backButton).setOnClickListener(this)

        setupTitle(requireView().findViewById<MaterialTextView>(R.id.titleTextView))

        // Attached before any submit, so the outcome of createProgram started below reaches the
        // observer.
        observe(viewModel.createProgramResult, ProgramLengthNavigationObserver(this))

        // The saved length is matched to the first durationWeeks entry containing its digits. An
        // entry that is empty or reads "null" is not shown.
        viewModel.pendingProgramRequest?.length?.let {
            AppConstants.durationWeeks.firstOrNull { length -> length.contains(it.toString()) }
                ?.let { length ->
                    if(length.isNotEmpty() && length != "null"){
                        requireView().findViewById<MaterialTextView>(R.id.programLengthTextView).text = length
                    }
                }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.programLengthTextView -> {
                // Lists every week option and marks the field's current text as selected.
                ProgramOptionsBottomSheet().apply {
                    arguments = Bundle()
                        .apply {
                            putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", AppConstants.durationWeeks)
                            putString(
                                "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                                this@CreateProgramLengthDialog.requireView().findViewById<MaterialTextView>(R.id.programLengthTextView).textValue()
                            )
                        }
                }.show(childFragmentManager, "Filter")
            }
            R.id.submitButton -> {

                // Submit does nothing while no length is chosen.
                if (requireView().findViewById<MaterialTextView>(R.id.programLengthTextView).textValue().isEmpty()) {
                    return
                }

                val programRequest = requireArguments().getParcelable<CreateProgramRequest>("INTENT_EXTRA_CREATE_PROGRAM_REQUEST")?.apply {
                    // Removes "Weeks" and trims the rest, so "8 Weeks" gives 8. Any other leftover
                    // text makes toInt() throw.
                    length = requireView().findViewById<MaterialTextView>(R.id.programLengthTextView).textValue().replace("Weeks", "").trim().toInt()
                }

                // May be called with null when the request argument is missing.
                viewModel.createProgram(programRequest)
            }
            R.id.backButton -> {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * There is only one selectable field here, so every HideProgramOptions event received updates
     * the length text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(hideProgramOptions: HideProgramOptions) {
        requireView().findViewById<MaterialTextView>(R.id.programLengthTextView).text = hideProgramOptions.selectedOption
    }
}
