/*
 * Shows the user's training programs and the events of the selected one, keeping its state in a
 * ProViewModel shared with other screens. onCreate copies the program id, name and description
 * from the arguments into the view model. onViewCreated then wires the views, subscribes observers
 * to the programs and program-events streams and requests both. onClick handles four taps: the
 * program button opens a picker sheet, the cancel button opens a delete dialog, and a list row
 * opens a preview screen, or the purchase screen for free-trial users. bindProgramHeader rewrites
 * the header text and the cancel button's visibility for a chosen program.
 */
package com.cyrelin.app.ui.home.pro.program

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Effort
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.UserProgram
import com.cyrelin.app.ui.inapp.InAppActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.home.pro.ProViewModel
import app.click.CoachOptionsSheet
import app.click.ProgramEventAdapter
import app.click.ProgramEventsResponseObserver
import app.click.ProgramsResponseObserver
import app.util.ifNullOrZero
import app.util.navigate
import app.util.observe
import app.util.orFalse
import app.util.orZero
import extensions.isFreeTrialUser

class ProgramsFragment : BaseFragment(R.layout.fragment_program) {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so teamId, filterQuery and
     * filterLevel outlive this fragment's view and are visible to other fragments sharing it.
     */
    val viewModel: ProViewModel by sharedViewModel()
    /**
     * Assigned in onViewCreated; any click handler that reads it before then would throw.
     */
    lateinit var programsAdapter: ProgramEventAdapter

    companion object {
        const val DEFAULT_PROGRAM_ID = 0

        @JvmStatic
        fun bindProgramHeader(fragment: ProgramsFragment, program: UserProgram) {
            // Segments are joined with " | ", so type "Strength", goal "Power" and length 8 give
            // "Strength | Power | 8"; an empty goal or null length drops its segment.
            var description = program.type
            if (!program.programGoal.isNullOrEmpty()) {
                description += " | ${program.programGoal}"
            }
            val wLength = program.length?.toString().orEmpty()
            if (wLength.isNotEmpty()) {
                description += " | ${program.length}"
            }
            // Coach-customized programs cannot be cancelled from here, so the cancel button is
            // hidden for them.
            fragment.requireView().findViewById<MaterialButton>(R.id.cancelButton).isVisible = program.type != "Coach_Customized"
            fragment.viewModel.filterLevel = description.toString()
            fragment.requireView().findViewById<MaterialButton>(R.id.programButton).text = fragment.getString(R.string.label_team_name_right, fragment.viewModel.filterQuery)
            fragment.requireView().findViewById<MaterialTextView>(R.id.titleTextView).text = fragment.viewModel.filterQuery
            fragment.requireView().findViewById<MaterialTextView>(R.id.minTextView).text = fragment.viewModel.filterLevel
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id yields 0, which the picker and delete dialog then receive as the current
        // program.
        val teamId = requireArguments().getInt("INTENT_EXTRA_PROGRAM_ID")
        viewModel.teamId = teamId
        // Name and description default to empty so the header falls back to placeholders instead
        // of showing null.
        val programName = requireArguments().getString("INTENT_EXTRA_PROGRAM_NAME", "")
        viewModel.filterQuery = programName
        val programDes = requireArguments().getString("INTENT_EXTRA_PROGRAM_DES", "")
        viewModel.filterLevel = programDes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        programsAdapter = ProgramEventAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.careerRecyclerView).apply { adapter = programsAdapter }
        requireView().findViewById<MaterialTextView>(R.id.modeNameTextView).setText(R.string.label_program)
        requireView().findViewById<TextView>(R.id.levelLabelTextView).setText(R.string.label_sessions)
        requireView().findViewById<TextView>(R.id.pointsLabelTextView).setText(R.string.label_points)
        requireView().findViewById<MaterialButton>(R.id.programButton).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.cancelButton).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.programHistoryButton).setOnClickListener(this)
        // Observers are tied to the view lifecycle, so they stop delivering once the view is
        // destroyed and restart with a new one.
        viewLifecycleOwner.observe(viewModel.programs, ProgramsResponseObserver(this))
        viewLifecycleOwner.observe(viewModel.programEvents, ProgramEventsResponseObserver(this))
        viewModel.getPrograms()
        // With no program name yet, the button shows the select-program label instead of an empty
        // string.
        requireView().findViewById<MaterialButton>(R.id.programButton).text = getString(R.string.label_team_name_right, viewModel.filterQuery.let { if (it.isNullOrEmpty()) getString(R.string.label_select_program) else it })
        requireView().findViewById<MaterialTextView>(R.id.titleTextView).text = viewModel.filterQuery.orEmpty()
        requireView().findViewById<MaterialTextView>(R.id.minTextView).text = viewModel.filterLevel.orEmpty()
        viewModel.getProgramEvents(isRefresh = true)
        val options = requireArguments().getString("INTENT_EXTRA_TYPE", "")
        // Applies the same Coach_Customized rule as bindProgramHeader, but from the type passed in
        // the arguments.
        requireView().findViewById<MaterialButton>(R.id.cancelButton).apply { isVisible = options != "Coach_Customized" }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.cancelButton -> {
                navigate(R.id.action_programsFragment_to_deleteProgramDialog) {
                    putInt("INTENT_EXTRA_PROGRAM_ID", viewModel.teamId)
                }
            }
            R.id.programButton -> {
                // The button's tag is expected to hold the program list; if it holds anything else
                // the cast yields null and the picker shows only the create entry.
                val programs = v?.tag as? List<UserProgram>
                // The first entry lets the user create a new program
                val options = ArrayList(programs ?: ArrayList()).apply {
                    // Id -1 marks the create entry; onSelected treats it, like any null or
                    // non-positive id, as a request to create a program.
                    add(0, UserProgram(id = -1, programName = "Create Program"))
                }
                val selectedOption = viewModel.teamId
                val sheet = CoachOptionsSheet()
                sheet.onSelected = { programId: Int? ->
                    if (programId != null && programId > 0) {
                        viewModel.teamId = programId
                        // Falls back to the select-program label when the picked id is not in the
                        // tagged list.
                        viewModel.filterQuery = programs?.firstOrNull { it.id == programId }?.programName ?: getString(R.string.label_select_program)
                        requireView().findViewById<MaterialButton>(R.id.programButton).text = getString(R.string.label_team_name_right, viewModel.filterQuery)
                        programs?.firstOrNull { it.id == programId }?.let { program -> ProgramsFragment.bindProgramHeader(this@ProgramsFragment, program) }
                        // Only asks for a refresh when the adapter already holds events, so a
                        // first load is not treated as a refresh.
                        viewModel.getProgramEvents(isRefresh = !programsAdapter.isEmpty())
                    } else {
                        navigate(R.id.action_programsFragment_to_createProgramNameDialog) {
                            putBoolean("INTENT_EXTRA_IS_PROGRAM", true)
                        }
                    }
                }
                sheet.arguments = Bundle().apply {
                    // The sheet gets the full option list plus the current id, presumably to mark
                    // the current selection.
                    putParcelableArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                    putInt("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selectedOption)
                }
                sheet.show(childFragmentManager, CoachOptionsSheet::class.java.simpleName)
            }
            R.id.listItemParent -> {
                // A null trial flag is treated as not trial, so such users reach the preview
                // screen.
                if (!userSession.getUser().isFreeTrialUser().orFalse()) {
                    // The row's tag carries its adapter position.
                    val index = v?.tag as Int
                    val item = programsAdapter.getItem(index)
                    // Rows whose isUnlock is 0 are locked and the tap is ignored; a null item
                    // still navigates, with null extras.
                    if (item != null && item.isUnlock == 0) return
                    navigate(R.id.action_programsFragment_to_proTestingPreviewFragment) {
                        putString("INTENT_EXTRA_TITLE", programsAdapter.getItem(index)?.name)
                        putString("INTENT_EXTRA_IMAGE_URL", programsAdapter.getItem(index)?.eventImageUrl)
                        putString("INTENT_EXTRA_DETAILS", programsAdapter.getItem(index)?.details)
                        putString("INTENT_EXTRA_EQUIPMENT", programsAdapter.getItem(index)?.equipment)
                        putInt("INTENT_EXTRA_SECTION_ID", programsAdapter.getItem(index)?.userProgramEventId.orZero())
                        putString("INTENT_EXTRA_EXERCISE_TYPE", programsAdapter.getItem(index)?.exerciseType)
                        putString("INTENT_EXTRA_TYPE", "Program")
                        putInt("INTENT_EXTRA_USER_PROGRAM_ID", viewModel.teamId)
                        putString("INTENT_EXTRA_PRIMARY_SKILLS", programsAdapter.getItem(index)?.details)
                        // Only the first workout summary entry feeds duration, description, effort
                        // and score.
                        putString("INTENT_EXTRA_DURATION", programsAdapter.getItem(index)?.workoutSummary?.getOrNull(0)?.duration?.toString())
                        // An empty or null description falls back to the subtitle, and then to an
                        // empty string.
                        putString("INTENT_EXTRA_WORK_OUT_SUMMARY", programsAdapter.getItem(index)?.workoutSummary?.getOrNull(0)?.description.let {
                            if (it.isNullOrEmpty()) programsAdapter.getItem(index)?.workoutSummary?.getOrNull(0)?.subtitle.orEmpty() else it
                        })
                        putParcelable("INTENT_EXTRA_EFFORT", Effort(id = programsAdapter.getItem(index)?.workoutSummary?.getOrNull(0)?.effortId, title = programsAdapter.getItem(index)?.workoutSummary?.getOrNull(0)?.effortTitle))
                        putString("INTENT_EXTRA_SCORE", programsAdapter.getItem(index)?.workoutSummary?.getOrNull(0)?.userScore?.toString())
                        // A null summary list becomes an empty ArrayList so the extra is never
                        // null.
                        putParcelableArrayList("INTENT_EXTRA_WEIGHT", programsAdapter.getItem(index)?.workoutSummary.orEmpty().toCollection(ArrayList()))
                    }
                } else {
                    val context: Context = requireContext()
                    val intent = Intent(context, InAppActivity::class.java)
                    val plans: List<Plan> = userSession.getPlans().orEmpty()
                    intent.putParcelableArrayListExtra("INTENT_EXTRA_PLANS", plans.toCollection(ArrayList()))
                    // Launched through the activity with request code 3, so the result is
                    // delivered to the activity's onActivityResult and not to this fragment.
                    requireActivity().startActivityForResult(intent, 3)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
