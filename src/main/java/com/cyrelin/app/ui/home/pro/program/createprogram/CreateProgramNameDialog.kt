/*
 * Bottom-sheet step that asks for a program name and restores any name already held in the shared
 * ProViewModel. On Next, it packs the name into a new CreateProgramRequest, passes it to the next
 * destination and stores it back in the view model. The fragment itself listens for clicks on all
 * three views.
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
import kotlinx.android.synthetic.main.dialog_create_program_name.*
import app.util.inflate
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.home.pro.ProViewModel
import app.util.navigate

class CreateProgramNameDialog : BaseBottomSheetFragment() {

    /**
     * Activity-scoped through Koin's sharedViewModel, so pendingProgramRequest carries over
     * between the creation dialogs.
     */
    private val viewModel by sharedViewModel<ProViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_create_program_name, container, false)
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
        // Fills the field only when the saved name is non-empty and is not the literal text
        // "null"; a null request or name leaves it blank.
        viewModel.pendingProgramRequest?.programName
            ?.apply {
                if (isNotEmpty() && this != "null") {
                    programTypeTextView.setText(this)
                }
            }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.nextButton -> {
                if (programTypeTextView.text.isEmpty()) {
                    return
                }
                val programName = programTypeTextView.text.toString()
                // The request holds only the name, and it replaces any earlier pending request
                // below, dropping fields that one held.
                val programRequest = CreateProgramRequest(programName = programName)
                navigate(R.id.action_createProgramNameDialog_to_createProgramTypeDialog) {
                    this.putParcelable("INTENT_EXTRA_CREATE_PROGRAM_REQUEST", programRequest)
                    // Forwards the incoming program flag unchanged; getBoolean yields false when
                    // the key is missing, and requireArguments throws if there are no arguments.
                    this.putBoolean("INTENT_EXTRA_IS_PROGRAM", requireArguments().getBoolean("INTENT_EXTRA_IS_PROGRAM"))
                }
                viewModel.pendingProgramRequest = programRequest
            }
            R.id.backButton -> {
                requireActivity().onBackPressed()
            }
        }
    }
}
