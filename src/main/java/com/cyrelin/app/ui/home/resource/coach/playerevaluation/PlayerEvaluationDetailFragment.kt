/*
 * Shows one player's evaluation as two pages, ratings and notes, switched by two toggle buttons,
 * with a season picker and a submit action. onCreate seeds the EvaluationViewModel with a fallback
 * player and the "player" evaluation type. onViewCreated stores the CoachPlayer from the arguments
 * in the view model, builds both pages with that player, and observes the view model's LiveData
 * before requesting seasons. Picking a season fetches or filters evaluations and reloads notes;
 * submit only posts an EventBus event, and a SubmitEvaluation event scrolls the layout back to the
 * top.
 */
package com.cyrelin.app.ui.home.resource.coach.playerevaluation

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.ui.base.BaseFragment
import app.coach.CoachOptionsFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CoachPlayer
import com.cyrelin.app.ui.common.model.IDPSeason
import evaluation.EvaluationListObserver
import app.evaluation.EvaluationViewModel
import app.evaluation.*
import evaluation.FilteredEvaluationsObserver
import app.evaluation.PlayerNotesFragment
import evaluation.ReviewPageChangeListener
import evaluation.SeasonObserver
import evaluation.SuccessMessageObserver
import app.ui.filter.SubmitEvaluationClick
import event.SubmitEvaluation
import image.applyShadow
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_player_evaluation_detail.*
import app.util.OnItemClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.feed.StoryPagerAdapter
import app.review.PlayerEvaluationRatingsFragment
import app.utils.typeOptions
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.observe
import app.util.toArrayList

class PlayerEvaluationDetailFragment : BaseFragment(R.layout.fragment_player_evaluation_detail) {

    /**
     * Resolved through Koin on first access, which happens in onCreate, so the view model exists
     * before any view setup.
     */
    val viewModel by lazy { getViewModel<EvaluationViewModel>() }
    /**
     * Forwards item clicks to onClick; only the season label and the submit button use this
     * wrapper.
     */
    private val clickListener = object : OnItemClickListener() {
        override fun onItemClick(view: View) {
            this@PlayerEvaluationDetailFragment.onClick(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // fall back to the stored player with id 221
        viewModel.playerInfo =
            viewModel.playerInfo ?: requireContext().typeOptions().find { it.id == 221 }
        viewModel.evaluationType.length
        viewModel.evaluationType = "player"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)

        seasonTextView.setOnClickListener(clickListener)
        ratingsButton.setOnClickListener(this)
        playerNotesButton.setOnClickListener(this)
        // The ratings and notes buttons pass the fragment itself as listener, so their clicks also
        // end up in onClick.
        submitButton.setOnClickListener(clickListener)
        shadowImageView.applyShadow()
        // the typed getParcelable overload exists from API 33
        viewModel.setSelectedPlayer(
            if (Build.VERSION.SDK_INT >= 33) {
                requireArguments().getParcelable("INTENT_EXTRA_PLAYER_EVALUATION", CoachPlayer::class.java)
            } else {
                // Before API 33 the value is read untyped and safe-cast, so a missing or
                // non-CoachPlayer extra gives null.
                requireArguments().getParcelable<Parcelable>("INTENT_EXTRA_PLAYER_EVALUATION") as? CoachPlayer
            }
        )
        // The title is set only when the view model reports a current player, leaving the layout's
        // text otherwise.
        viewModel.currentPlayer()?.let {
            titleTextView.text = it.username
        }

        // performClick runs onClick, so the toggle buttons' selected states and the page index are
        // set the same way as on a user tap.
        if (viewModel.isFirstLoad) {
            ratingsButton.performClick()
        } else {
            playerNotesButton.performClick()
        }

        //setup view pager
        val adapter = StoryPagerAdapter(this)
        // Add order fixes the page indexes, ratings at 0 and notes at 1, which onClick's
        // setCurrentItem calls depend on.
        val ratingsFragment = PlayerEvaluationRatingsFragment()
        ratingsFragment.arguments = Bundle().apply {
            putParcelable(
                "INTENT_EXTRA_PLAYER_EVALUATION",
                viewModel.selectedPlayer
            )
        }
        adapter.addFragment(ratingsFragment)
        val notesFragment = PlayerNotesFragment()
        notesFragment.arguments = Bundle().apply {
            putParcelable(
                "INTENT_EXTRA_PLAYER_EVALUATION",
                viewModel.selectedPlayer
            )
        }
        adapter.addFragment(notesFragment)

        reviewViewpager.registerOnPageChangeCallback(ReviewPageChangeListener(this@PlayerEvaluationDetailFragment))
        reviewViewpager.adapter = adapter
        // Swiping is off, so pages change only through the two buttons.
        reviewViewpager.isUserInputEnabled = false

        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed and are
        // added again on the next onViewCreated.
        viewLifecycleOwner.observe(viewModel.playerEvaluationsLiveData, EvaluationListObserver)
        viewLifecycleOwner.observe(
            viewModel.filteredPlayerEvaluationsLiveData,
            FilteredEvaluationsObserver(this)
        )
        viewLifecycleOwner.observe(viewModel.playerSuccessMessage, SuccessMessageObserver(this))
        viewLifecycleOwner.observe(viewModel.seasonLiveData, SeasonObserver(this))

        //fetch player evaluation seasons
        viewModel.fetchPlayerEvaluationSeason()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.ratingsButton -> {
                ratingsButton.isSelected = true
                playerNotesButton.isSelected = false
                reviewViewpager.setCurrentItem(0, false)
            }
            R.id.playerNotesButton -> {
                ratingsButton.isSelected = false
                playerNotesButton.isSelected = true
                reviewViewpager.setCurrentItem(1, false)
            }
            R.id.submitButton -> {
                EventBus.getDefault().post(SubmitEvaluationClick)
            }
            R.id.seasonTextView -> {
                // The label's tag is read as the season list; when no list is attached, the
                // seasons are requested again instead of opening the picker.
                val seasons = v?.tag as? List<*>

                if (seasons != null) {
                    val filterSheet = CoachOptionsFragment()
                    filterSheet.onSubmitListener = { result ->
                        val selectedSeason =
                            seasons.firstOrNull { (it as? IDPSeason)?.seasonName == result } as? IDPSeason

                        if (selectedSeason?.seasonId != viewModel.seasonId) {
                            viewModel.seasonId = selectedSeason?.seasonId
                            viewModel.seasonName = result

                            seasonTextView.text = viewModel.seasonName
                            // With no evaluations loaded yet they are fetched for the season and
                            // player; otherwise the season id is handed to
                            // filterPlayerEvaluations.
                            if (viewModel.playerEvaluations == null) {
                                viewModel.fetchPlayerEvaluations(
                                    selectedSeason?.seasonId,
                                    viewModel.selectedPlayer?.playerId
                                )
                            } else {
                                viewModel.filterPlayerEvaluations(selectedSeason?.seasonId)
                            }
                            viewModel.fetchNotes(true)
                        }
                    }
                    // Options are the season names, with "" for any entry that is not an
                    // IDPSeason; the current seasonName, or "", is marked as selected.
                    filterSheet.arguments = Bundle().apply {
                        putStringArrayList(
                            "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS",
                            seasons.map { (it as? IDPSeason)?.seasonName ?: "" }.toArrayList()
                        )
                        putString(
                            "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                            viewModel.seasonName ?: ""
                        )
                    }
                    filterSheet.show(childFragmentManager, "Filter")
                } else {
                    viewModel.fetchPlayerEvaluationSeason()
                }
            }
        }
    }

    /**
     * Runs on the main thread, so scrolling the coordinator layout to its top is done on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(submitEvaluation: SubmitEvaluation) {
        coordinatorLayout.scrollTo(0, 0)
    }
}
