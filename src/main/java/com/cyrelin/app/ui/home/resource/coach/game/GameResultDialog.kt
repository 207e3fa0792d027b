/*
 * Lets the user record a game's result and both scores for a Schedule passed in the arguments.
 * onViewCreated prefills the fields and routes clicks to onClick. The result field opens
 * CoachOptionsFragment over preset result types, and OK validates before saving through
 * CoachViewModel, whose deleteEvent GameResultStateHandler observes.
 */
package com.cyrelin.app.ui.home.resource.coach.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import app.util.inflate
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseBottomSheetFragment
import app.coach.CoachOptionsFragment
import app.coach.CoachViewModel
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Schedule
import com.google.android.material.textview.MaterialTextView
import app.constants.AppConstants
import coach.game.list.GameResultStateHandler
import kotlinx.coroutines.launch
import app.network.ApiResult
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.observe
import app.util.textValue
import com.bumptech.glide.Glide
class GameResultDialog : BaseBottomSheetFragment() {
    /**
     * Resolved through Koin on first access and then reused for the life of this fragment
     * instance.
     */
    val viewModel: CoachViewModel by lazy {
        this.getViewModel<CoachViewModel>()
    }

    var selectedSchedule: Schedule? = null

    /**
     * Returns null before the view is created or after it is destroyed, since it searches the
     * current root.
     */
    fun getCachedView(id: Int): View? = view?.findViewById(id)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_game_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(this)

        // requireArguments throws if no bundle was set; a missing key only leaves the schedule
        // null.
        selectedSchedule = requireArguments().getParcelable("INTENT_EXTRA_SCHEDULE")

        (selectedSchedule?.result ?: "").let {
            // Each field is prefilled only when non-empty and not the literal text "null"; a null
            // schedule or field becomes "" and keeps the layout's default.
            if (it.isNotEmpty() && it != "null")
                view.findViewById<MaterialTextView>(R.id.resultTextView).text = it
        }
        (selectedSchedule?.you ?: "").let {
            if (it.isNotEmpty() && it != "null")
                view.findViewById<AppCompatEditText>(R.id.youEditText).setText(it)
        }
        (selectedSchedule?.opp ?: "").let {
            if (it.isNotEmpty() && it != "null")
                view.findViewById<AppCompatEditText>(R.id.oppEditText).setText(it)
        }

        view.findViewById<AppCompatImageView>(R.id.closeImageView).setOnClickListener(this)
        view.findViewById<MaterialTextView>(R.id.resultTextView).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.okButton).setOnClickListener(this)

        // Observation is bound to viewLifecycleOwner, and the handler is given this dialog as its
        // target.
        viewLifecycleOwner.observe(viewModel.deleteEvent, GameResultStateHandler(this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeImageView -> {
                activity?.onBackPressed()
            }
            R.id.resultTextView -> {
                val fragmentManager = childFragmentManager
                val options = AppConstants.resultTypes
                // The label's current text is sent as the preselected option, and the choice is
                // written back into that same label.
                val selectedOption = requireView().findViewById<MaterialTextView>(R.id.resultTextView).textValue()
                val optionsFragment = CoachOptionsFragment()
                optionsFragment.onOptionSelected = {
                    requireView().findViewById<MaterialTextView>(R.id.resultTextView).text = it
                }
                optionsFragment.arguments = Bundle().apply {
                    putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                    putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selectedOption)
                }
                // Shown on the child fragment manager so the options sheet is owned by this
                // dialog.
                optionsFragment.show(fragmentManager, "Filter")
            }
            R.id.okButton -> {
                // A null schedule or teamEventId is passed on to saveGameResult unchanged.
                val selectedTeamEventId = selectedSchedule?.teamEventId
                val result = requireView().findViewById<MaterialTextView>(R.id.resultTextView).textValue()
                val you = requireView().findViewById<AppCompatEditText>(R.id.youEditText).textValue()
                val opp = requireView().findViewById<AppCompatEditText>(R.id.oppEditText).textValue()

                // Checks run in order result, you, opp and post only the first failing message,
                // e.g. all three empty reports just the result error.
                when {
                    result.isEmpty() -> viewModel.pageEvent.setValue(R.string.error_msg_select_result)
                    you.isEmpty() -> viewModel.pageEvent.setValue(R.string.error_msg_you)
                    opp.isEmpty() -> viewModel.pageEvent.setValue(R.string.error_msg_opp)
                    else -> {
                        // Loading is set before launching so observers see it ahead of the save.
                        viewModel.deleteEvent.setValue(ApiResult.Loading())
                        viewModel.viewModelScope.launch {
                            viewModel.saveGameResult(selectedTeamEventId, you, opp, result)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
