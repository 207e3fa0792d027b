/*
 * Builds the Pro home screen from fixed menu lists for the club, coach, testing and goal-setting
 * rows, five program carousels and a featured-session list backed by ProViewModel. onViewCreated
 * creates every adapter, makes the fragment the click listener for the tabs and cards, and
 * observes three ViewModel streams through helper observer classes. It then starts the first load
 * with loadProModels(false). onClick dispatches on view id: time tabs highlight and scroll the
 * featured list, and the program and testing cards send free-trial users to the in-app purchase
 * screen with their stored plans instead of opening content. A SessionEndedEvent reloads the
 * models with true.
 */
package com.cyrelin.app.ui.home.pro

import android.os.Bundle
import android.view.View
import com.cyrelin.app.R
import app.training.sessions.FeaturedSessionAdapter
import app.training.sessions.PlayerAnalysisAdapter
import app.training.sessions.PlayerAnalysisListAdapter
import app.training.sessions.ResourceClubAdapter
import app.training.sessions.ResourceCoachAdapter
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.cyrelin.app.ui.common.model.Plan
import app.ui.filter.SessionEndedEvent
import extensions.isFreeTrialUser
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_pro.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.navigate
import app.util.observe
import app.util.toArrayList
import app.home.pro.*
import app.home.pro.ProRefreshAction as ProRefreshListener
import model.TrainingResource as ProMenuItem

/**
 * A simple [Fragment] subclass.
 *
 */
class ProFragment : BaseFragment(R.layout.fragment_pro) {

    /**
     * Assigned in onViewCreated and shared by the featured-session adapter and all five program
     * adapters; reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var glideRequests: RequestManager
    lateinit var proFeaturedSessionAdapter: FeaturedSessionAdapter
    /**
     * The five ProgramAdapter fields differ only in the title string they are built with; all
     * share glideRequests and the user session.
     */
    lateinit var sportAdapter: ProgramAdapter
    lateinit var motivationAdapter: ProgramAdapter
    lateinit var leadershipAdapter: ProgramAdapter
    lateinit var nutritionAdapter: ProgramAdapter
    lateinit var sleepAdapter: ProgramAdapter
    lateinit var analysisAdapter: PlayerAnalysisListAdapter
    lateinit var goalSettingAdapter: PlayerAnalysisAdapter

    companion object {
        const val DEFAULT_TAB = 0
    }

    /**
     * Built on first access by the ProViewModelGetter initializer; in the code shown, that first
     * access is the observe block in onViewCreated.
     */
    val viewModel: ProViewModel by lazy(ProViewModelGetter(this))

    /**
     * A getter rather than a stored value, so each call reads userSession again instead of holding
     * a copy from construction time.
     */
    private val preferenceStore get() = userSession

    /**
     * Unselects all three tab labels and dividers so that at most one tab is highlighted after a
     * selectTimeTab call.
     */
    private fun clearTimeTabSelection() {
        time1TextView.isSelected = false
        time1Divider.isSelected = false
        time2TextView.isSelected = false
        time2Divider.isSelected = false
        time3TextView.isSelected = false
        time3Divider.isSelected = false
    }

    /**
     * Accepts positions 0 to 2; any other value matches no branch and leaves the current highlight
     * untouched, because clearing happens only inside the branches. For example, 1 clears all
     * three tabs, then selects time2TextView and time2Divider.
     */
    fun selectTimeTab(position: Int) {
        when (position) {
            0 -> {
                clearTimeTabSelection()
                time1TextView.isSelected = true
                time1Divider.isSelected = true
            }
            1 -> {
                clearTimeTabSelection()
                time2TextView.isSelected = true
                time2Divider.isSelected = true
            }
            2 -> {
                clearTimeTabSelection()
                time3TextView.isSelected = true
                time3Divider.isSelected = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Glide.with(this) binds image requests to this fragment's lifecycle, so loads pause and
        // clear with it.
        glideRequests = Glide.with(this)

        //Club
        clubRecyclerView.adapter = ResourceClubAdapter(
            listOf(
                ProMenuItem(getString(R.string.label_program_philosophy), R.drawable.ic_philosophy),
                ProMenuItem(getString(R.string.label_club_training_sessions), R.drawable.ic_training_session),
                ProMenuItem(getString(R.string.label_club_resources), R.drawable.ic_resources),
            ).toArrayList()
        )

        //Coach
        coachRecyclerView.adapter = ResourceCoachAdapter(
            listOf(
                ProMenuItem(getString(R.string.label_coach_player_tracking), R.drawable.ic_player_tracking),
                ProMenuItem(getString(R.string.label_coach_team_evaluations), R.drawable.ic_team_evaluation_new),
                ProMenuItem(getString(R.string.label_coach_player_evaluations), R.drawable.ic_player_evaluation),
            ).toArrayList()
        )

        //Featured Sessions
        proFeaturedSessionAdapter = FeaturedSessionAdapter(glideRequests, this, true)
        featuredSessionRecyclerView.adapter = proFeaturedSessionAdapter

        featuredSessionRecyclerView.addOnItemTouchListener(ProRecyclerListener())

        // The progress layout is handed the swipe layout first, then a ProRefreshListener that
        // holds this fragment for the refresh callback.
        progressLayout.setSwipeRefreshLayout(swipeRefreshLayout)
        progressLayout.setOnSwipeRefreshLayout(ProRefreshListener(this))

        featuredSessionRecyclerView?.addOnScrollListener(ProScrollListener(this))

        //Programs
        sportAdapter = ProgramAdapter(
            glideRequests,
            getString(R.string.label_sport_psychology),
            preferenceStore
        )
        sportRecyclerView.adapter = sportAdapter

        motivationAdapter = ProgramAdapter(
            glideRequests,
            getString(R.string.label_motivation),
            preferenceStore
        )
        motivationRecyclerView.adapter = motivationAdapter

        leadershipAdapter = ProgramAdapter(
            glideRequests,
            getString(R.string.label_leadership),
            preferenceStore
        )
        leadershipRecyclerView.adapter = leadershipAdapter

        nutritionAdapter = ProgramAdapter(
            glideRequests,
            getString(R.string.label_nutrition),
            preferenceStore
        )
        nutritionRecyclerView.adapter = nutritionAdapter

        sleepAdapter = ProgramAdapter(
            glideRequests,
            getString(R.string.label_sleep),
            preferenceStore
        )
        sleepRecyclerView.adapter = sleepAdapter

        //Testing
        analysisAdapter = PlayerAnalysisListAdapter(preferenceStore)
        analysisRecyclerView.adapter = analysisAdapter
        // Seeds the two fixed entries only when the adapter reports no items, so existing content
        // is never overwritten. The takeIf check always passes because the literal list has two
        // elements.
        if (analysisAdapter.isEmpty()) {
            analysisAdapter.clear()
            listOf(
                ProMenuItem(getString(R.string.label_video_analysis), R.drawable.ic_video_analysis),
                ProMenuItem(getString(R.string.label_team_resources), R.drawable.ic_team_resources)
            ).takeIf {
                it.isNotEmpty()
            }?.let {
                analysisAdapter.setItems(it.toMutableList())
            }
        }

        // Same seeding pattern as the analysis row, with the individual development program and
        // college prep entries.
        goalSettingAdapter = PlayerAnalysisAdapter(preferenceStore)
        goalSettingRecyclerView.adapter = goalSettingAdapter
        if (goalSettingAdapter.isEmpty()) {
            goalSettingAdapter.clear()
            listOf(
                ProMenuItem(getString(R.string.label_individual_development_program), R.drawable.ic_individual_developmen_plan),
                ProMenuItem(getString(R.string.label_college_prep), R.drawable.ic_college_prep)
            ).takeIf {
                it.isNotEmpty()
            }?.let {
                goalSettingAdapter.setItems(it.toMutableList())
            }
        }

        //Click listeners
        time1TextView.setOnClickListener(this)
        time2TextView.setOnClickListener(this)
        time3TextView.setOnClickListener(this)
        seeAllTextView.setOnClickListener(this)
        sessionCardView.setOnClickListener(this)
        sportViewAllTextView.setOnClickListener(this)
        motivationViewAllTextView.setOnClickListener(this)
        leadershipViewAllTextView.setOnClickListener(this)
        nutritionViewAllTextView.setOnClickListener(this)
        sleepViewAllTextView.setOnClickListener(this)
        programCardView.setOnClickListener(this)
        testingCardView.setOnClickListener(this)

        viewModel.apply {
            // Each observer is scoped to viewLifecycleOwner, so updates stop when the view is
            // destroyed and are not delivered to views that no longer exist.
            viewLifecycleOwner.observe(proModels, ProApiResponseObserver(this@ProFragment))

            viewLifecycleOwner.observe(joinSessionResult, ProSessionToggleHandler(this@ProFragment))

            // Program results go to ProApiResponseNavigator; the programCardView click only
            // requests programs, and this observer receives the result.
            viewLifecycleOwner.observe(programs, ProApiResponseNavigator(this@ProFragment))
        }

        //Admin Group
        adminGroup.visibility =
            if (preferenceStore.getUser()?.roleId == 8 || preferenceStore.getUser()?.roleId == 10) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Uses the same role test as adminGroup, so the coach divider and the admin group are
        // always shown or hidden together.
        coachDivider.visibility =
            if (preferenceStore.getUser()?.roleId == 8 || preferenceStore.getUser()?.roleId == 10) {
                View.VISIBLE
            } else {
                View.GONE
            }


        // First load passes false; the session-ended handler passes true.
        viewModel.loadProModels(false)
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.time1TextView -> {
                selectTimeTab(0)
                // Each time tab scrolls to the featured item with the same index, so tab 0 goes to
                // position 0 and tab 2 to position 2.
                featuredSessionRecyclerView.smoothScrollToPosition(0)
            }
            R.id.time2TextView -> {
                selectTimeTab(1)
                featuredSessionRecyclerView.smoothScrollToPosition(1)
            }
            R.id.time3TextView -> {
                selectTimeTab(2)
                featuredSessionRecyclerView.smoothScrollToPosition(2)
            }
            R.id.seeAllTextView -> {
                navigate(
                    R.id.action_menuPro_to_proFeaturedSchedarFragment
                ) {
                    // Tells the destination screen that it was opened with the Pro access flag set
                    // to true.
                    putBoolean("INTENT_EXTRA_IS_PRO_ACCESS_LEVEL", true)
                }
            }
            R.id.sessionCardView -> {
                navigate(R.id.action_menuPro_to_proSessionsFragment)
            }
            R.id.errorButton -> {
                // Retries the model load with false, the same argument as the first load.
                viewModel.loadProModels(false)
            }
            R.id.joinTextView -> {
                // Reads the item position from the view's tag; the as Int cast throws if the tag
                // is null or not an Int.
                val position = v.tag as Int
                // The adapter item at that position is cast to FeaturedSession, and the position
                // is passed along with it so the ViewModel can report which row was joined.
                val featuredSession = proFeaturedSessionAdapter.getItem(position) as FeaturedSession
                featuredSession.let { viewModel.joinSession(position, it) }
            }
            R.id.errorButton -> {
                viewModel.loadProModels(true)
            }
            // The five view-all links share one branch; the clicked view is passed to
            // TypeExtraSetter so the player screen can be given extras based on which link was
            // tapped.
            R.id.sportViewAllTextView, R.id.motivationViewAllTextView, R.id.leadershipViewAllTextView, R.id.nutritionViewAllTextView, R.id.sleepViewAllTextView -> {
                // Free-trial users go to the in-app purchase screen. A null plan list becomes an
                // empty ArrayList, so the extra is always present.
                if (preferenceStore.getUser().isFreeTrialUser()) {
                    navigate(R.id.global_action_inAppActivity) {
                        putParcelableArrayList("INTENT_EXTRA_PLANS", (preferenceStore.getPlans() ?: arrayListOf()).toCollection(ArrayList<Plan>()))
                    }
                } else {
                    navigate(
                        R.id.action_menuPro_to_playerFragment,
                        TypeExtraSetter(v)
                    )
                }
            }
            R.id.programCardView -> {
                if (preferenceStore.getUser().isFreeTrialUser()) {
                    navigate(R.id.global_action_inAppActivity) {
                        putParcelableArrayList("INTENT_EXTRA_PLANS", (preferenceStore.getPlans() ?: arrayListOf()).toCollection(ArrayList<Plan>()))
                    }
                } else {
                    // Paying users only start a fetch here; navigation follows when the programs
                    // observer receives a result.
                    viewModel.getPrograms()
                }
            }
            R.id.testingCardView -> {
                if (preferenceStore.getUser().isFreeTrialUser()) {
                    navigate(R.id.global_action_inAppActivity) {
                        putParcelableArrayList("INTENT_EXTRA_PLANS", (preferenceStore.getPlans() ?: arrayListOf()).toCollection(ArrayList<Plan>()))
                    }
                } else {
                    // Paying users open the testing screen directly; this branch has no fetch
                    // step.
                    navigate(R.id.action_menuPro_to_proTestingFragment)
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so the ViewModel is called from the UI thread.
     * Each ended session triggers a reload with true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: SessionEndedEvent) {
        viewModel.loadProModels(true)
    }

    /**
     * Only calls the base implementation; no view references are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
