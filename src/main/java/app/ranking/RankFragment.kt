/*
 * Shows a rank list for one user, with four filter chips and a header filled from user data.
 * onViewCreated picks the user id, wires the chips and the adapter, observes the view model's rank
 * LiveData through RankResponseHandler and starts the first load. A chosen filter comes back as a
 * RankFilter event, which replaces the view model's request and reloads. A HideFilter event resets
 * the chip highlights from the view model. Events reach the fragment only between onStart and
 * onStop, while it is registered with EventBus.
 */
package app.ranking

import android.os.Bundle
import android.view.View
import app.constants.AppConstants
import app.ui.base.BaseFragment
import app.ui.filter.HideFilter
import app.ui.filter.RankFilter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.LoggedInUserData
import kotlinx.android.synthetic.main.fragment_rank.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ranking.filter.FilterBottomSheet
import ranking.filter.RankingViewModel
import app.util.observe
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.util.loadImage
import app.util.setFilterActive
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RankFragment : BaseFragment(R.layout.fragment_rank) {
    /**
     * Lazy, so the view model is fetched on first use.
     */
    val rankViewModel by lazy { getViewModel<RankingViewModel>() }
    /**
     * Both lateinit fields are set in onViewCreated, so any earlier access throws.
     */
    lateinit var rankAdapter: RankAdapter
    lateinit var glideRequests: RequestManager

    /**
     * The id of the user whose rank is being viewed. If not specified, the authenticated user's id
     * is assumed.
     */
    var userId: Int? = null

    override fun onStart() {
        super.onStart()

        // EventBus throws if one subscriber registers twice, so the check comes first.
        if (EventBus.getDefault().isRegistered(this).not())
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)

        // A missing id, or 0 or less, falls back to the session user. For example, no argument
        // gives -1, takeIf fails, and getUserId() is used.
        userId = arguments?.getInt("INTENT_EXTRA_USER_ID", -1)?.takeIf { it > 0 }
            ?: userSession.getUserId()

        // The fragment is the listener for all four chips, and onClick routes each tap by view id.
        durationTextView.setOnClickListener(this)
        playerTextView.setOnClickListener(this)
        genderTextView.setOnClickListener(this)
        ageTextView.setOnClickListener(this)
        profileImageView.setOnClickListener(app.signin.ActionClickListener(2, profileImageView))

        progressLayout.setSwipeRefreshLayout(swipeRefreshLayout)
        progressLayout.setRecyclerView(rankRecyclerView)

        // The adapter gets the session user's id, not the viewed userId.
        rankAdapter = RankAdapter(glideRequests, userSession.getUserId())
        rankRecyclerView.adapter = rankAdapter

        progressLayout.setOnSwipeRefreshLayout(RankRefreshAction(this))

        viewLifecycleOwner.observe(rankViewModel.ranksLiveData, RankResponseHandler(this))
        rankViewModel.loadRanks(userId = userId)

        // Called directly with a false flag, so the chips match any filters the view model already
        // holds.
        onEvent(HideFilter(false))
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.durationTextView -> {
                // Highlighted at once when the sheet opens. A later HideFilter event with a false
                // flag recalculates it from hasFilter.
                durationTextView.setFilterActive(true)

                // The key passed here must match the key that hasFilter checks in
                // onEvent(HideFilter).
                FilterBottomSheet.Launcher.show(requireActivity().supportFragmentManager,
                    AppConstants.timeFilters,
                    "duration",
                    rankViewModel.request)
            }
            R.id.playerTextView -> {
                playerTextView.setFilterActive(true)

                FilterBottomSheet.Launcher.show(requireActivity().supportFragmentManager,
                    AppConstants.teamFilters,
                    "players",
                    rankViewModel.request)
            }
            R.id.genderTextView -> {
                genderTextView.setFilterActive(true)

                FilterBottomSheet.Launcher.show(requireActivity().supportFragmentManager,
                    AppConstants.genderFilters,
                    "gender",
                    rankViewModel.request)
            }
            R.id.ageTextView -> {
                ageTextView.setFilterActive(true)

                FilterBottomSheet.Launcher.show(requireActivity().supportFragmentManager,
                    AppConstants.ageFilters,
                    "age",
                    rankViewModel.request)
            }
            R.id.errorButton -> {
                rankViewModel.loadRanks(rankAdapter.shouldRefresh(), userId = userId)
            }
        }
    }

    /**
     * MAIN delivery lets the handler touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(hideFilter: HideFilter) {
        // Filter chips are left untouched when the event has its flag set.
        if (hideFilter.callUp) return

        durationTextView.setFilterActive(rankViewModel.hasFilter("duration"))
        playerTextView.setFilterActive(rankViewModel.hasFilter("players"))
        genderTextView.setFilterActive(rankViewModel.hasFilter("gender"))
        ageTextView.setFilterActive(rankViewModel.hasFilter("age"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(rankFilter: RankFilter) {
        // Replaces the whole request instead of merging it into the old one.
        rankViewModel.request = rankFilter.rankRequest

        rankViewModel.loadRanks(rankAdapter.shouldRefresh(), userId = userId)
    }

    companion object {
        private const val INITIAL_INDEX = 0

        /**
         * Needs glideRequests to be set, so call it only after onViewCreated.
         */
        fun bindUser(fragment: RankFragment, user: LoggedInUserData) {
            with(fragment) {
                glideRequests.loadImage(
                    profileImageView,
                    user.image,
                    R.drawable.ic_avatar,
                    8)

                // A null or 0 rowNumber shows "N/A", and 5 shows "5".
                userRankTextView.text =
                    if ((user.rowNumber ?: 0) == 0) "N/A" else user.rowNumber.toString()
                userNameTextView.text = user.userName

                clubTextView.text = user.clubName

                // Points also show "N/A" when rowNumber is missing. With rowNumber 3 and
                // pointTotal null, the string is formatted with 0.
                userPointsTextView.text =
                    if ((user.rowNumber ?: 0) == 0) "N/A" else getString(R.string.label_pts_postfix,
                        user.pointTotal ?: INITIAL_INDEX)
            }
        }
    }
}
