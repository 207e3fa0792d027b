/*
 * Shows one team's evaluation screen. It reads the Team from its arguments, stores it in the
 * shared EvaluationViewModel, and hosts a ViewPager2 with ratings at index 0 and notes at index 1.
 * Two toggle buttons choose the page through onClick. The season label either opens a picker or
 * refetches seasons, and submit posts an event on the default EventBus. Evaluations, filtered
 * evaluations, success messages and seasons are observed on the view lifecycle, and the season
 * fetch starts only after its observer is attached.
 */
package com.cyrelin.app.ui.home.resource.coach.pelvera

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.BaseFragment
import app.coach.CoachOptionsFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPSeason
import com.cyrelin.app.ui.common.model.Team
import com.google.android.material.textview.MaterialTextView
import app.evaluation.EvaluationViewModel
import app.ui.filter.SubmitEvaluationClick
import event.SubmitEvaluation as SubmitEvaluationEvent
import app.utils.typeOptions
import app.util.OnItemClickListener
import app.ui.navigation.PelveRaNotesFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.feed.StoryPagerAdapter
import app.evaluation.review.PelveRaRatingsFragment
import evaluation.FilteredEvaluationsObserver
import evaluation.ReviewPageChangeListener
import evaluation.SeasonObserver
import evaluation.EvaluationListObserver
import evaluation.SuccessMessageObserver
import image.applyShadow as setupShadow
import app.evaluation.*
import com.bumptech.glide.Glide
import app.util.observe
import app.util.toArrayList

class PelveRaDetailFragment : BaseFragment(R.layout.fragment_player_evaluation_detail) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Built on the first read of viewModel, so the initializer runs no earlier than the first
     * access in onCreate.
     */
    private val viewModelHolder = lazy(DetailViewModelInitializer(this))

    /**
     * Provides the team evaluation view model instance.
     */
    val viewModel: EvaluationViewModel
        get() = viewModelHolder.value

    /**
     * Forwards clicks to onClick. The season label and submit button use it, while the ratings and
     * notes buttons register the fragment itself.
     */
    private val clickListener = object : OnItemClickListener() {
        override fun onViewClick(view: View) {
            this@PelveRaDetailFragment.onClick(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An existing playerInfo is kept. Only when it is null does this pick the first type
        // option whose id is 222, and it stays null if none matches.
        viewModel.playerInfo = viewModel.playerInfo ?: requireContext().typeOptions()
            .firstOrNull { it.id == 222 }
        viewModel.evaluationType.length
        // Marks the shared view model as serving team evaluations before any view setup reads it.
        viewModel.evaluationType = "team"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        requireView().findViewById<MaterialTextView>(R.id.seasonTextView).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatButton>(R.id.ratingsButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.playerNotesButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener(clickListener)

        val shadowImageView = requireView().findViewById<AppCompatImageView>(R.id.shadowImageView)
        shadowImageView.setupShadow()
        val args = requireArguments()
        // From API 33 the typed getParcelable is used, and older versions cast instead. Either
        // way, a missing or non-Team extra leaves selectedTeam null and the title untouched.
        viewModel.selectedTeam = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("INTENT_EXTRA_TEAM_EVALUATION", Team::class.java)
        } else {
            args.getParcelable<Parcelable>("INTENT_EXTRA_TEAM_EVALUATION") as? Team
        }

        viewModel.selectedTeam?.let {
            requireView().findViewById<MaterialTextView>(R.id.titleTextView).text = it.name
        }

        requireView().findViewById<MaterialTextView>(R.id.pageTitleTextView).text = getString(R.string.label_team_evaluations)
        requireView().findViewById<AppCompatButton>(R.id.playerNotesButton).text = getString(R.string.label_team_notes)

        // performClick goes through onClick, so the button selection and the pager page are set in
        // one place.
        if (viewModel.isFirstLoad()) {
            requireView().findViewById<AppCompatButton>(R.id.ratingsButton).performClick()
        } else {
            requireView().findViewById<AppCompatButton>(R.id.playerNotesButton).performClick()
        }

        // Both pages get the same Team under the same key, and the order of the addFragment calls
        // fixes the indexes 0 and 1 that onClick uses.
        val pagerAdapter = StoryPagerAdapter(this).apply {
            addFragment(PelveRaRatingsFragment().apply {
                arguments = bundleOf("INTENT_EXTRA_TEAM_EVALUATION" to this@PelveRaDetailFragment.viewModel.selectedTeam)
            })
            addFragment(PelveRaNotesFragment().apply {
                arguments = bundleOf("INTENT_EXTRA_TEAM_EVALUATION" to this@PelveRaDetailFragment.viewModel.selectedTeam)
            })
        }

        requireView().findViewById<ViewPager2>(R.id.reviewViewpager).apply {
            registerOnPageChangeCallback(ReviewPageChangeListener(this@PelveRaDetailFragment))
            adapter = pagerAdapter
            // Swiping is off, so only the two buttons change the page.
            isUserInputEnabled = false
        }

        // Tied to viewLifecycleOwner, so these observers stop when the view is destroyed and are
        // registered again for a new view.
        viewLifecycleOwner.observe(viewModel.teamEvaluationsLiveData, EvaluationListObserver)
        viewLifecycleOwner.observe(viewModel.filteredTeamEvaluationsLiveData, FilteredEvaluationsObserver(this))
        viewLifecycleOwner.observe(viewModel.teamSuccessMessage, SuccessMessageObserver(this))

        viewLifecycleOwner.observe(viewModel.seasonLiveData, SeasonObserver(this))
        // Called after SeasonObserver is attached so the result is delivered to it.
        viewModel.fetchPelveRaSeason()

    }

    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {

            R.id.seasonTextView -> {

                // The tag holds the season list. Until it is set, a click only refetches seasons.
                val tag = view.tag as? List<*>
                if (tag != null) {
                    val coachOptionsFragment = CoachOptionsFragment()
                        .apply {
                            onSubmitListener =
                                SeasonPickHandler(tag, this@PelveRaDetailFragment)
                        }

                    coachOptionsFragment.arguments = Bundle().apply {
                        // Each entry's seasonName becomes one option, and entries that are not
                        // IDPSeason, or have no name, become empty strings. For two seasons named
                        // Fall and Spring the picker lists Fall and Spring, with the current
                        // seasonName preselected.
                        putStringArrayList(
                            "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS",
                            tag.map { (it as? IDPSeason)?.seasonName.orEmpty() }.toArrayList()
                        )
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", viewModel.seasonName.orEmpty())
                    }
                    coachOptionsFragment.show(childFragmentManager, "Filter")
                } else {
                    viewModel.fetchPelveRaSeason()
                }
            }

            R.id.ratingsButton -> {
                // Keeps the two buttons mutually exclusive. With smoothScroll false,
                // setCurrentItem jumps straight to the page.
                requireView().findViewById<AppCompatButton>(R.id.ratingsButton).isSelected = true
                requireView().findViewById<AppCompatButton>(R.id.playerNotesButton).isSelected = false
                requireView().findViewById<ViewPager2>(R.id.reviewViewpager).setCurrentItem(0, false)
            }

            R.id.playerNotesButton -> {
                requireView().findViewById<AppCompatButton>(R.id.ratingsButton).isSelected = false
                requireView().findViewById<AppCompatButton>(R.id.playerNotesButton).isSelected = true
                requireView().findViewById<ViewPager2>(R.id.reviewViewpager).setCurrentItem(1, false)
            }

            R.id.submitButton -> {
                // Only posts the click object, so handling it is left to subscribers of the
                // default bus.
                EventBus.getDefault().post(SubmitEvaluationClick)
            }
        }
    }

    /**
     * Runs on the main thread because it touches views. requireView throws if the event arrives
     * when no view exists, and scrollTo(0, 0) returns the layout to its top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(submitEvaluation: SubmitEvaluationEvent) {
        requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout).scrollTo(0, 0)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
