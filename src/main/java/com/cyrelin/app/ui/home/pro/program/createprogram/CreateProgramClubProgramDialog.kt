/*
 * Bottom sheet where the user picks a club program and then submits a program-creation request
 * through the activity-shared ProViewModel. When the view is created it wires the clicks, attaches
 * observers to the club-program and creation-result data, marks the list as loading and starts the
 * fetch. Tapping the type field opens a ProgramOptionsBottomSheet listing the program titles. A
 * HideProgramOptions event writes the chosen title into that field. Next maps the title back to a
 * program id before calling createProgram.
 */
package com.cyrelin.app.ui.home.pro.program.createprogram

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseBottomSheetFragment
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ClubProgram
import com.cyrelin.app.ui.common.model.CreateProgramRequest
import com.google.android.material.textview.MaterialTextView
import app.ui.filter.HideProgramOptions
import app.util.inflate
import app.util.observe
import app.util.textValue
import app.util.toArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import createprogram.ClubProgramNavigationObserver
import createprogram.ClubProgramResponseObserver
import createprogram.ProgramOptionsBottomSheet
import app.network.ApiResult
import app.home.pro.ProViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.launch

class CreateProgramClubProgramDialog : BaseBottomSheetFragment() {

    /**
     * The ViewModel is scoped to the host activity, so pendingProgramRequest and the live data are
     * shared with the other create-program sheets.
     */
    private val viewModel by sharedViewModel<ProViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_create_program_club_program, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind Glide requests to this fragment's lifecycle
        Glide.with(this)

        view.findViewById<MaterialTextView>(R.id.programTypeTextView)
                .setOnClickListener(this)

        view.findViewById<AppCompatButton>(R.id.nextButton)
                .setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.backButton)
                .setOnClickListener(this)

        // Both observers receive this fragment, so they can act on its views while the view
        // lifecycle is active.
        observe(viewModel.clubPrograms, ClubProgramResponseObserver(this))

        observe(viewModel.createProgramResult, ClubProgramNavigationObserver(this))

        view.findViewById<MaterialTextView>(R.id.titleTextView)
                .let(::setupTitle)

        // Loading is published before the fetch starts, so the observer sees a loading state
        // first.
        viewModel.clubPrograms.value = ApiResult.Loading()

        // Load the club programs
        viewModel.viewModelScope.launch {
            viewModel.fetchClubPrograms()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.nextButton -> {

                val programTypeTextView = requireView().findViewById<MaterialTextView>(R.id.programTypeTextView)
                // Nothing is submitted until a program title has been chosen.
                if (programTypeTextView.textValue().isEmpty()) {
                    return
                }

                // requireArguments throws if the sheet has no arguments. A missing key yields
                // null, and null is then stored and passed to createProgram unchanged.
                val platformProgram = requireArguments().getParcelable<CreateProgramRequest>("INTENT_EXTRA_CREATE_PROGRAM_REQUEST")

                if (platformProgram != null) {
                    val programsList = requireView().findViewById<MaterialTextView>(R.id.programTypeTextView).tag as? List<ClubProgram>
                    val programTitle = requireView().findViewById<MaterialTextView>(R.id.programTypeTextView).textValue()

                    // The first program whose title equals the displayed text wins, so duplicate
                    // titles resolve to the earlier entry. If the tag is not a list or nothing
                    // matches, programId becomes null.
                    platformProgram.programId = programsList?.find { program ->
                        program.programTitle == programTitle
                    }?.clubCustomizedId
                }

                viewModel.pendingProgramRequest = platformProgram
                viewModel.createProgram(viewModel.pendingProgramRequest)
            }

            R.id.programTypeTextView -> {

                val pTag = view?.tag

                // The tag is cast safely, so the options sheet opens only once the tag holds a
                // program list.
                val programs = pTag as? List<ClubProgram>

                if (programs != null) {
                    // Null titles become "" so the names list stays the same length as the
                    // programs. For example, titles ["A", null] give ["A", ""].
                    val pNames = programs.map { cp -> cp.programTitle ?: "" }

                    val programArray = pNames.toArrayList()

                    // The current text is passed along so the options sheet can show the existing
                    // choice.
                    val program = // User selected program

                            requireView().findViewById<MaterialTextView>(R.id.programTypeTextView).textValue()

                    val fragment = ProgramOptionsBottomSheet().apply {

                        arguments = Bundle().apply {

                            putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", programArray)

                            putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", program)
                        }
                    }

                    fragment.show(childFragmentManager, "Filter")
                }
            }

            R.id.backButton -> requireActivity().onBackPressed()
        }
    }

    /**
     * The event is delivered on the main thread, so the text view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(hideProgramOptions: HideProgramOptions) {

        requireView().findViewById<MaterialTextView>(R.id.programTypeTextView).text = hideProgramOptions.selectedOption

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
