/*
 * Lets the user pick one exercise from a public and a private list and returns the choice to the
 * previous back stack entry. On view creation it takes any preselected exercise from the
 * arguments, builds both adapters with its id, wires swipe refresh and state observation, then
 * starts a load. Tapping a list item stores the exercise in the view model and marks it in both
 * adapters. OK writes the choice and its list into the previous entry's saved state, then goes
 * back.
 */
package com.cyrelin.app.ui.home.challenge.create.exercise

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.cyrelin.app.R
import app.challenge.create.ChallengeViewModel
import app.challenge.exercise.ApiResponseHandler
import app.challenge.exercise.ChallengeExerciseAdapter
import app.challenge.exercise.RefreshExercisesAction
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.ChallengeExercise
import kotlinx.android.synthetic.main.fragment_challenge_exercise.*
import app.util.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChallengeExerciseFragment : BaseFragment(R.layout.fragment_challenge_exercise) {
    val viewModel by viewModel<ChallengeViewModel>()
    lateinit var publicExerciseAdapter: ChallengeExerciseAdapter
    lateinit var privateExerciseAdapter: ChallengeExerciseAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // OK stays disabled until an exercise is known, either passed in through the arguments or
        // tapped in a list.
        okButton.isEnabled = false
        okButton.setOnClickListener(this)

        requireArguments().getParcelable<ChallengeExercise>("INTENT_EXTRA_CHALLENGE_EXERCISE")
            ?.run {
                viewModel.challengeExercise = this
                okButton.isEnabled = true
            }

        // The selected id falls back to -1 when the view model holds no exercise.
        publicExerciseAdapter = ChallengeExerciseAdapter(viewModel.challengeExercise?.id ?: -1, this)
        publicRecyclerView.adapter = publicExerciseAdapter
        privateExerciseAdapter = ChallengeExerciseAdapter(viewModel.challengeExercise?.id ?: -1, this)
        privateRecyclerView.adapter = privateExerciseAdapter

        progressLayout.setOnSwipeRefreshLayout(RefreshExercisesAction(this))
        viewLifecycleOwner.observe(
            viewModel.exerciseState,
            ApiResponseHandler(this)
        )

        // The first load passes false, while the error button passes whatever the public adapter's
        // shouldRefresh returns.
        viewModel.loadChallengeExercise(false)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.errorButton -> viewModel.loadChallengeExercise(publicExerciseAdapter.shouldRefresh())
            R.id.listItemParent -> {
                // A tag that is not a ChallengeExercise gives null here, so both adapters then
                // receive -1.
                viewModel.challengeExercise = view.tag as? ChallengeExercise
                publicExerciseAdapter.selectedExerciseId = viewModel.challengeExercise?.id ?: -1
                publicExerciseAdapter.notifyDataSetChanged()
                privateExerciseAdapter.selectedExerciseId = viewModel.challengeExercise?.id ?: -1
                privateExerciseAdapter.notifyDataSetChanged()
                okButton.isEnabled = true
            }
            R.id.okButton -> {
                // Hand the chosen exercise back to the previous screen
                val isPrivate = privateExerciseAdapter.items.contains(viewModel.challengeExercise)
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "INTENT_EXTRA_IS_DISPLAY_PRIVATE",
                    isPrivate
                )
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "INTENT_EXTRA_CHALLENGE_EXERCISE",
                    viewModel.challengeExercise
                )
                // Both results are set before leaving, so the previous screen can read them from
                // its savedStateHandle.
                requireActivity().onBackPressed()
            }
        }
    }
}
