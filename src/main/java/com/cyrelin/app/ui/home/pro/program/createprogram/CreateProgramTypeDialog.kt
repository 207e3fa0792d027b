/*
 * Lets the user choose a program type during program creation and then opens the creation dialog
 * for that type. The chosen type is held only as the text of programTypeTextView. It is restored
 * from the activity-shared ProViewModel's pending request when the view is created, and it is
 * replaced whenever a HideProgramOptions event arrives on the main thread. Tapping the type field
 * opens ProgramOptionsBottomSheet with the allowed options and the current choice. Next compares
 * that text with the entries of AppConstants.programOptions, writes the type into the incoming
 * CreateProgramRequest, navigates, and stores the request back in the view model.
 */
package com.cyrelin.app.ui.home.pro.program.createprogram

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.base.BaseDialogFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CreateProgramRequest
import app.constants.AppConstants
import app.ui.filter.HideProgramOptions
import app.util.inflate
import kotlinx.android.synthetic.main.dialog_create_program_type.*
import createprogram.ProgramOptionsBottomSheet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import app.home.pro.ProViewModel
import app.util.navigate
import app.util.textValue
import com.bumptech.glide.Glide
import app.preferences.PreferenceStore
import org.koin.android.ext.android.inject

class CreateProgramTypeDialog : BaseDialogFragment() {
    private val preferenceStore: PreferenceStore by inject()
    /**
     * Obtained via getSharedViewModel, so the instance is shared with other fragments of the host
     * activity, which lets pendingProgramRequest carry over between the creation dialogs.
     */
    private val viewModel: ProViewModel by lazy {
        getSharedViewModel<ProViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view =
            inflater.inflate(R.layout.dialog_create_program_type, container, false)
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        programTypeTextView.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
        setupTitle(titleTextView)
        val selectedType = viewModel.pendingProgramRequest?.type

        // Skips restoring when the saved type is null, empty or the literal text "null", so the
        // field stays blank and Next stays inert.
        if (selectedType.isNullOrEmpty().not() && selectedType != "null") {
            programTypeTextView.text = selectedType
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.programTypeTextView -> {
                val fragment = childFragmentManager
                // Copied into a new ArrayList so that removing an entry leaves the shared constant
                // list untouched, and because putStringArrayList needs an ArrayList.
                val options = ArrayList(AppConstants.programOptions)
                // Roles 8 and 10 are not offered the third program type
                if (preferenceStore.getUser()?.roleId == 8) {
                    options.removeAt(2)
                } else if (preferenceStore.getUser()?.roleId == 10) {
                    options.removeAt(2)
                }
                // Passed along so the sheet receives the option currently shown.
                val currentOption = programTypeTextView.textValue()
                val args =
                    Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", currentOption)
                    }
                val createProgramTypeOptionBottomSheetFragment =
                    ProgramOptionsBottomSheet().apply {
                        arguments = args
                    }
                createProgramTypeOptionBottomSheetFragment.show(fragment, "Filter")
            }

            R.id.nextButton -> {
                // No type has been chosen yet, so Next does nothing.
                if (programTypeTextView.textValue().isEmpty()) {
                    return
                }
                // May be null. In that case the ?.apply calls below skip the type assignment and a
                // null request is forwarded.
                val createProgramRequest = this@CreateProgramTypeDialog.requireArguments().getParcelable<CreateProgramRequest>("INTENT_EXTRA_CREATE_PROGRAM_REQUEST")
                val currentOption = programTypeTextView.textValue()
                // Option 0 goes to the customize dialog, option 1 goes to the recommended dialog,
                // and any other text goes to the club program dialog.
                if (currentOption == AppConstants.programOptions[0]) {
                    navigate(R.id.action_createProgramTypeDialog_to_createProgramCustomizeDialog) {
                        putParcelable(
                            "INTENT_EXTRA_CREATE_PROGRAM_REQUEST",
                            createProgramRequest?.apply {
                                type = programTypeTextView.textValue()
                            },
                        )
                        putBoolean("INTENT_EXTRA_IS_PROGRAM", this@CreateProgramTypeDialog.requireArguments().getBoolean("INTENT_EXTRA_IS_PROGRAM"))
                    }
                } else if (programTypeTextView.textValue() ==
                    AppConstants.programOptions[1]
                ) {
                    navigate(R.id.action_createProgramTypeDialog_to_createProgramRecommendedDialog) {
                        putParcelable(
                            "INTENT_EXTRA_CREATE_PROGRAM_REQUEST",
                            createProgramRequest?.apply {
                                type = programTypeTextView.textValue()
                            },
                        )
                        putBoolean("INTENT_EXTRA_IS_PROGRAM", this@CreateProgramTypeDialog.requireArguments().getBoolean("INTENT_EXTRA_IS_PROGRAM"))
                    }
                } else {
                    navigate(R.id.action_createProgramTypeDialog_to_createProgramClubProgramDialog) {
                        putParcelable(
                            "INTENT_EXTRA_CREATE_PROGRAM_REQUEST",
                            createProgramRequest?.apply {
                                // This branch stores a fixed value rather than the displayed
                                // option, so reopening this dialog with the saved request shows
                                // "Coach_Customized".
                                type = "Coach_Customized"
                            },
                        )
                        putBoolean("INTENT_EXTRA_IS_PROGRAM", this@CreateProgramTypeDialog.requireArguments().getBoolean("INTENT_EXTRA_IS_PROGRAM"))
                    }
                }
                // This is the same object that apply changed above, so onViewCreated can restore
                // its type if this dialog is shown again.
                viewModel.pendingProgramRequest = createProgramRequest
            }

            R.id.backButton -> {
                requireActivity().onBackPressed()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(hideProgramOptions: HideProgramOptions) {
        // Overwrites the displayed type with the option the event carries, whatever it is.
        programTypeTextView.text = hideProgramOptions.selectedOption
    }
}
