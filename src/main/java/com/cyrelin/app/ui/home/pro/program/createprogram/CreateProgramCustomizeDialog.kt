/*
 * Collects three per-week session counts for a program being created and passes them on to the
 * length step. Tapping one of the three value fields opens a ProgramOptionsBottomSheet and
 * remembers which field it was opened for. A later HideProgramOptions event writes the chosen
 * option into that field. Next copies the leading digit of each field into the request from the
 * arguments. It then navigates with that request and keeps it on the shared view model, so values
 * stored there earlier prefill the fields when the view is created.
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
import createprogram.ProgramOptionsBottomSheet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.home.pro.ProViewModel
import app.util.navigate
import app.util.textValue

class CreateProgramCustomizeDialog : BaseBottomSheetFragment() {

    /**
     * Records which field the open options sheet belongs to: 1 for strength, 2 for conditioning, 3
     * for speed. It stays -1 until a field is first tapped, and while it is -1 onEvent changes
     * nothing.
     */
    private var selectedOptionIndex: Int = -1

    /**
     * Comes from Koin's sharedViewModel, so it is scoped to the host activity rather than to this
     * dialog, and pendingProgramRequest survives this dialog being closed.
     */
    private val viewModel: ProViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_create_program_customized, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(this)
        requireView().findViewById<MaterialTextView>(R.id.strengthTextView).setOnClickListener(this)
        requireView().findViewById<MaterialTextView>(R.id.conditioningTextView).setOnClickListener(this)
        requireView().findViewById<MaterialTextView>(R.id.speedTextView).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.nextButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.backButton).setOnClickListener(this)

        setupTitle(requireView().findViewById<MaterialTextView>(R.id.titleTextView))

        // Prefills from a previously saved request. The stored number is matched to the first
        // entry of sessionCounts whose text contains it, so a saved 3 shows the first option
        // containing "3". Fields with no saved value or no matching entry keep their layout text.
        viewModel.pendingProgramRequest?.strength?.let {
            AppConstants.sessionCounts.firstOrNull { sessionCount -> sessionCount.contains(it.toString()) }
                ?.let { sessionCount ->
                    if(sessionCount.isNotEmpty() && sessionCount != "null"){
                        requireView().findViewById<MaterialTextView>(R.id.strengthTextView).text = sessionCount
                    }
                }
        }

        // Same prefill as above for the conditioning field.
        viewModel.pendingProgramRequest?.conditioning?.let {
            AppConstants.sessionCounts.firstOrNull { sessionCount -> sessionCount.contains(it.toString()) }
                ?.let { sessionCount ->
                    if(sessionCount.isNotEmpty() && sessionCount != "null"){
                        requireView().findViewById<MaterialTextView>(R.id.conditioningTextView).text = sessionCount
                    }
                }
        }

        // The spa value prefills the speed field, matching the mapping used when Next is pressed.
        viewModel.pendingProgramRequest?.spa?.let {
            AppConstants.sessionCounts.firstOrNull { sessionCount -> sessionCount.contains(it.toString()) }
                ?.let { sessionCount ->
                    if(sessionCount.isNotEmpty() && sessionCount != "null"){
                        requireView().findViewById<MaterialTextView>(R.id.speedTextView).text = sessionCount
                    }
                }
        }
    }

    /**
     * Needed for the onBackPressed call in the back branch.
     */
    @Suppress("DEPRECATION")
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.strengthTextView -> {
                // The sheet receives every session option plus the field's current text as the
                // preselected one. Its tag is "Filter".
                ProgramOptionsBottomSheet().apply {
                    arguments = Bundle()
                        .apply {
                            putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", AppConstants.sessionCounts)
                            putString(
                                "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                                this@CreateProgramCustomizeDialog.requireView().findViewById<MaterialTextView>(R.id.strengthTextView).textValue()
                            )
                        }
                }.show(childFragmentManager, "Filter")
                // The index is set after show() is called. The chosen option comes back later
                // through onEvent.
                selectedOptionIndex = 1
            }
            R.id.conditioningTextView -> {
                ProgramOptionsBottomSheet().apply {
                    arguments = Bundle()
                        .apply {
                            putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", AppConstants.sessionCounts)
                            putString(
                                "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                                this@CreateProgramCustomizeDialog.requireView().findViewById<MaterialTextView>(R.id.conditioningTextView).textValue()
                            )
                        }
                }.show(childFragmentManager, "Filter")
                selectedOptionIndex = 2
            }
            R.id.speedTextView -> {
                ProgramOptionsBottomSheet().apply {
                    arguments = Bundle()
                        .apply {
                            putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", AppConstants.sessionCounts)
                            putString(
                                "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                                this@CreateProgramCustomizeDialog.requireView().findViewById<MaterialTextView>(R.id.speedTextView).textValue()
                            )
                        }
                }.show(childFragmentManager, "Filter")
                selectedOptionIndex = 3
            }
            R.id.nextButton -> {

                // All three fields must be filled. If any one is empty, Next does nothing and
                // gives no feedback.
                if (requireView().findViewById<MaterialTextView>(R.id.strengthTextView).textValue().isEmpty()) {
                    return
                }

                if (requireView().findViewById<MaterialTextView>(R.id.conditioningTextView).textValue().isEmpty()) {
                    return
                }

                if (requireView().findViewById<MaterialTextView>(R.id.speedTextView).textValue().isEmpty()) {
                    return
                }

                // The request built by earlier steps. If the argument is missing, it is null, the
                // apply block below is skipped, and null is both forwarded and stored.
                val programRequest = requireArguments().getParcelable<CreateProgramRequest>("INTENT_EXTRA_CREATE_PROGRAM_REQUEST")

                navigate(R.id.action_createProgramCustomizeDialog_to_createProgramLengthDialog) {
                    putParcelable(
                        "INTENT_EXTRA_CREATE_PROGRAM_REQUEST",
                        programRequest?.apply {
                            // Only the leading digit of each selected option is used
                            strength = requireView().findViewById<MaterialTextView>(R.id.strengthTextView).textValue().first().toString().toInt()
                            // toInt() parses a single character, so each field's text must start
                            // with a digit, or a NumberFormatException is thrown.
                            conditioning = requireView().findViewById<MaterialTextView>(R.id.conditioningTextView).textValue().first().toString().toInt()
                            spa = requireView().findViewById<MaterialTextView>(R.id.speedTextView).textValue().first().toString().toInt()
                        }
                    )

                    // Forwards the flag unchanged. It becomes false if this dialog was opened
                    // without it.
                    putBoolean("INTENT_EXTRA_IS_PROGRAM", requireArguments().getBoolean("INTENT_EXTRA_IS_PROGRAM"))
                }

                // This is the same object that the apply block filled. It is stored after navigate
                // is called, so coming back to this step prefills the fields from it.
                viewModel.pendingProgramRequest = programRequest
            }

            R.id.backButton -> {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Delivered on the main thread. The event's option is routed to the field recorded by
     * selectedOptionIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(hideProgramOptions: HideProgramOptions) {
        when (selectedOptionIndex) {
            1 -> {
                requireView().findViewById<MaterialTextView>(R.id.strengthTextView).text = hideProgramOptions.selectedOption
            }
            2 -> {
                requireView().findViewById<MaterialTextView>(R.id.conditioningTextView).text = hideProgramOptions.selectedOption
            }
            3 -> {
                requireView().findViewById<MaterialTextView>(R.id.speedTextView).text = hideProgramOptions.selectedOption
            }
        }
    }
}
