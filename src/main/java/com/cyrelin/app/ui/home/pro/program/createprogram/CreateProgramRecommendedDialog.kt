/*
 * Bottom-sheet step that picks a program goal from AppConstants.programGoals, filling the field
 * from the shared ProViewModel. Tapping the field opens ProgramOptionsBottomSheet, and the choice
 * comes back as a HideProgramOptions event that rewrites the field. On Next, the goal is written
 * onto the request received in the arguments. That request is then forwarded to the length step
 * and stored as the pending request.
 */
package com.cyrelin.app.ui.home.pro.program.createprogram

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseBottomSheetFragment
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CreateProgramRequest
import app.constants.AppConstants
import app.ui.filter.HideProgramOptions
import kotlinx.android.synthetic.main.dialog_create_program_recommended.*
import app.util.inflate
import createprogram.ProgramOptionsBottomSheet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.home.pro.ProViewModel
import app.util.navigate

class CreateProgramRecommendedDialog : BaseBottomSheetFragment() {
    private val viewModel by sharedViewModel<ProViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_create_program_recommended, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds Glide's request lifecycle to this fragment
        Glide.with(this)
        setupComponent()
    }

    private fun setupComponent() {
        programTypeTextView.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
        setupTitle(titleTextView)
        // Restores a previously chosen goal, but skips an empty value or the literal text "null".
        viewModel.pendingProgramRequest?.programGoal
            ?.apply {
                if (isNotEmpty() && this != "null") {
                    programTypeTextView.text = this
                }
            }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.programTypeTextView -> {
                // Passes the field's current text as the preselected option.
                openBottomSheet(AppConstants.programGoals, programTypeTextView.text.toString())
            }
            R.id.nextButton -> {
                if (programTypeTextView.text.isEmpty()) {
                    return
                }
                // If the arguments lack a request, this is null: no goal is stored, null goes into
                // the bundle and the pending request is cleared.
                val request = requireArguments().getParcelable<CreateProgramRequest>("INTENT_EXTRA_CREATE_PROGRAM_REQUEST")
                navigate(R.id.action_createProgramRecommendedDialog_to_createProgramLengthDialog) {
                    // The goal is set inside the bundle-building block, on the same object that is
                    // later stored in the view model.
                    request?.programGoal = programTypeTextView.text.toString()
                    this.putParcelable("INTENT_EXTRA_CREATE_PROGRAM_REQUEST", request)
                    this.putBoolean("INTENT_EXTRA_IS_PROGRAM", requireArguments().getBoolean("INTENT_EXTRA_IS_PROGRAM"))
                }
                viewModel.pendingProgramRequest = request
            }
            R.id.backButton -> {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Shows the sheet in the child fragment manager under the tag "Filter", with the option list
     * and current selection in its arguments.
     */
    private fun openBottomSheet(optionList: ArrayList<String>, selectedOptions: String) {
        ProgramOptionsBottomSheet().apply {
            arguments = Bundle().apply {
                putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", optionList)
                putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selectedOptions)
            }
        }
            .show(childFragmentManager, "Filter")
    }

    /**
     * EventBus calls this on the main thread, so the view can be updated directly, and only while
     * this object is registered with a bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(hideProgramOptions: HideProgramOptions) {
        programTypeTextView.text = hideProgramOptions.selectedOption
    }
}
