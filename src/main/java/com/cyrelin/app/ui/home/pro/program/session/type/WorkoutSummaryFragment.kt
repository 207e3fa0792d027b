/*
 * Shows the results of a finished workout from the fragment arguments and lets the user choose and
 * save an effort. onViewCreated fills the labelled text views, where later steps overwrite earlier
 * ones, builds the exercise adapter, registers observers and starts the effort fetch. The Done
 * button's tag decides the outcome: false means an effort is already recorded, so the screen just
 * closes. Otherwise, the current effort and each exercise's id and userWeight are sent through
 * saveEffort. The updater classes in this package write into the same views through this fragment.
 */
package com.cyrelin.app.ui.home.pro.program.session.type

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Effort
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import alvozo.AlvoZoViewModel
import app.util.showSnackbar
import app.training.session.CoachOptionsSheet
import app.training.session.AlvoZoAdapter
import app.training.session.WorkoutSummaryResponseObserver
import app.training.session.WorkoutSummaryResultObserver
import app.util.formatTime
import app.util.ifNotNull
import app.util.observe
import app.util.withValue
import app.ui.agreement.FragmentClickListener
import app.util.toArrayList
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WorkoutSummaryFragment  : BaseFragment(R.layout.fragment_work_summary) {

    /**
     * Null until an INTENT_EXTRA_WEIGHT list arrives. ExerciseDetailUpdater edits its items and
     * the save reads ids and weights from it. While it is null, the save falls back to the
     * exercise id argument.
     */
    var exerciseAdapter: AlvoZoAdapter? = null

    /**
     * Created on first access, so this fragment, its updaters and its observers share one
     * instance; its currentEffort is the effort that a save sends.
     */
    val viewModel: AlvoZoViewModel by lazy { getViewModel<AlvoZoViewModel>() }

    companion object {

        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title view is made visible only inside the withValue block, so it keeps its layout
        // visibility when that block does not run.
        requireArguments().getString("INTENT_EXTRA_TITLE", "")?.let { workoutTitle ->
            workoutTitle.withValue {
                requireView().findViewById<MaterialTextView>(R.id.workOutTitleTextView).text =
                    it
                requireView().findViewById<MaterialTextView>(R.id.workOutTitleTextView)
                    .visibility = View.VISIBLE
            }
        }
        // Today's date is written first as a default; the summary argument and, for Program
        // sessions, the first exercise's completeDate may overwrite it below.
        requireView().findViewById<MaterialTextView>(R.id.dateTextView).text =
            getString(
                R.string.label_date_colon,
                run {
                    // timestamps below 10^12 are treated as seconds
                    val time = Date().time
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = if (time < 1000000000000L) time * 1000 else time
                    SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(calendar.time)
                }
            )
        requireView().findViewById<MaterialTextView>(R.id.dateTextView).visibility =
            View.VISIBLE
        // An empty argument falls back to today's date again, so the line never ends up blank
        // here.
        requireArguments().getString("INTENT_EXTRA_WORK_OUT_SUMMARY", "").withValue { workoutDate ->
            requireView().findViewById<MaterialTextView>(R.id.dateTextView).text =
                getString(
                    R.string.label_date_colon,
                    workoutDate.ifEmpty {
                        val time = Date().time
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = if (time < 1000000000000L) time * 1000 else time
                        SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(calendar.time)
                    }
                )
            requireView().findViewById<MaterialTextView>(R.id.dateTextView).visibility =
                View.VISIBLE
        }
        // The argument is read as whole seconds and scaled to milliseconds, e.g. "125" becomes
        // 125000; a non-numeric value throws at toLong.
        requireArguments().getString("INTENT_EXTRA_DURATION", "")?.let { workoutDuration ->
            workoutDuration.withValue {
                requireView().findViewById<MaterialTextView>(R.id.durationTextView).text =
                    getString(
                        R.string.label_duration_colon,
                        (it.toLong() * 1000).formatTime()
                    )
                requireView().findViewById<MaterialTextView>(R.id.durationTextView)
                    .visibility = View.VISIBLE
            }
        }
        requireArguments().getString("INTENT_EXTRA_DISTANCE", "")?.let { workoutDistance ->
            workoutDistance.withValue {
                requireView().findViewById<MaterialTextView>(R.id.distanceTextView).text =
                    getString(
                        R.string.label_distance_colon,
                        it
                    )
                requireView().findViewById<MaterialTextView>(R.id.distanceTextView).visibility =
                    View.VISIBLE
            }
        }
        requireArguments().getString("INTENT_EXTRA_AVERAGE", "")?.let { workoutAverage ->
            workoutAverage.withValue {
                requireView().findViewById<MaterialTextView>(R.id.averageTimeTextView).text =
                    getString(
                        R.string.label_average_time_colon,
                        it
                    )
                requireView().findViewById<MaterialTextView>(R.id.averageTimeTextView)
                    .visibility = View.VISIBLE
            }
        }
        requireArguments().getString("INTENT_EXTRA_SCORE", "")?.let { workoutScore ->
            workoutScore.withValue {
                requireView().findViewById<MaterialTextView>(R.id.scoreTimeTextView).text =
                    getString(
                        R.string.label_score_colon,
                        it
                    )
                requireView().findViewById<MaterialTextView>(R.id.scoreTimeTextView).visibility =
                    View.VISIBLE
            }
        }
        // A missing rating reads as -1, which takeIf drops, as it does 0 and any negative value,
        // so only ratings of 1 or more are shown.
        requireArguments().getInt("INTENT_EXTRA_RATING", -1).takeIf { it > 0 }?.let { workoutRating ->
            requireView().findViewById<MaterialTextView>(R.id.ratingTextView).text =
                getString(
                    R.string.label_rating_colon,
                    workoutRating
                )
            requireView().findViewById<MaterialTextView>(R.id.ratingTextView)
                .visibility = View.VISIBLE
        }
        // A preset effort disables the effort view, so its clicks no longer open the sheet. The
        // effort is kept in the view model, and the false tag makes Done close without saving.
        requireArguments().getParcelable<Effort>("INTENT_EXTRA_EFFORT")?.let { effort ->
            requireView().findViewById<MaterialTextView>(R.id.effortsTextView).text = effort.title
            requireView().findViewById<MaterialTextView>(R.id.effortsTextView).isEnabled = false
            viewModel.currentEffort = effort
            requireView().findViewById<MaterialButton>(R.id.doneButton).tag = false
        }
        // The exercise list fills the recycler and, for Program sessions, also supplies the date,
        // duration and effort from its first item.
        requireArguments().getParcelableArrayList<AlvoZo>(
            "INTENT_EXTRA_WEIGHT"
        )?.ifNotNull { proExercises ->
            if (requireArguments().getString(
                    "INTENT_EXTRA_TYPE"
                ) == "Program"
            ) {
                // Only a type of exactly "Program" enters this block. Here first() needs a
                // non-empty list, and a null value ends its safe-call chain before reaching the
                // updater. Duration becomes a string because DurationTextUpdater parses it back
                // with toLong.
                proExercises.first().completeDate?.ifNotNull(DateFallbackUpdater(this@WorkoutSummaryFragment))
                proExercises.first().duration?.toString()?.ifNotNull(DurationTextUpdater(this@WorkoutSummaryFragment))
                proExercises.first().effortTitle?.ifNotNull(
                    EffortSelectionHandler(this@WorkoutSummaryFragment, proExercises)
                )
            }
            requireView().findViewById<RecyclerView>(R.id.exerciseRecyclerView).visibility =
                View.VISIBLE
            val exerciseAdapter =
                AlvoZoAdapter(
                    proExercises.toArrayList(),
                    FragmentClickListener(3, this@WorkoutSummaryFragment)
                )
            // Kept on the field so that ExerciseDetailUpdater and saveEffortCoroutine use the same
            // adapter the recycler shows.
            this@WorkoutSummaryFragment.exerciseAdapter = exerciseAdapter
            requireView().findViewById<RecyclerView>(R.id.exerciseRecyclerView).adapter =
                exerciseAdapter
        }
        // The effort list response and the save result are handled by the observer classes,
        // registered against viewLifecycleOwner rather than the fragment.
        viewLifecycleOwner.observe(viewModel.effortsLiveData, WorkoutSummaryResponseObserver(this))
        viewLifecycleOwner.observe(viewModel.saveLiveData, WorkoutSummaryResultObserver(this))
        requireView().findViewById<MaterialTextView>(R.id.effortsTextView)
            .setOnClickListener(this@WorkoutSummaryFragment)
        requireView().findViewById<MaterialButton>(R.id.doneButton)
            .setOnClickListener(this@WorkoutSummaryFragment)
        effortsCoroutine()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.effortsTextView -> {
                val currentEffort = viewModel.currentEffort
                // Opens the options sheet with the current effort preselected. Its callback stores
                // the pick in the view model, even a null one, and leaves the text unchanged when
                // the effort or its title is null.
                CoachOptionsSheet().apply {
                    onEffortSelected = { effort ->
                        this@WorkoutSummaryFragment.viewModel.currentEffort = effort
                        effort?.title?.ifNotNull(EffortTextUpdater(this@WorkoutSummaryFragment))
                    }
                    selectedEffort = currentEffort
                    // The options come from the clicked view's tag. A tag that is not a List gives
                    // an empty list, and the element type is not checked at runtime.
                    val bundle = Bundle().apply {
                        putParcelableArrayList(
                            "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS",
                            ((v?.tag as? List<AlvoZo>) ?: arrayListOf()).toArrayList()
                        )
                    }
                    arguments = bundle
                }.show(childFragmentManager, "Filter")
            }
            // Order matters: a false tag closes the screen even when no effort is chosen. Only for
            // any other tag is a missing effort reported by snackbar, or a chosen one saved.
            R.id.doneButton -> {
                if (v?.tag == false) requireActivity().onBackPressed()
                else if (viewModel.currentEffort == null) {
                    showSnackbar(
                        requireContext(),
                        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout),
                        null,
                        R.string.error_msg_select_effort,
                        true
                    )
                } else saveEffortCoroutine()
            }
        }
    }

    /**
     * The response arrives through effortsLiveData, which onViewCreated observes before this call.
     */
    private fun effortsCoroutine() {
        viewModel.getEfforts()
    }

    /**
     * joinToString separates with ", ", so ids 4 and 7 give "4, 7", and a null id or weight
     * appears as the text "null". Without an adapter, the exercise id argument is sent in place of
     * the id string, and weights become an empty string. A missing key makes getInt return 0.
     */
    private fun saveEffortCoroutine() {
        viewModel.saveEffort(
            requireArguments().getString("INTENT_EXTRA_TYPE"),
            exerciseAdapter?.items?.joinToString { it?.id.toString() }
                ?: requireArguments().getInt("INTENT_EXTRA_EXERCISE_ID"),
            requireArguments().getInt("INTENT_EXTRA_SECTION_ID"),
            viewModel.currentEffort?.id,
            requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE"),
            exerciseAdapter?.items?.joinToString { it?.userWeight.toString() } ?: "",
            requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
        )
    }

}
