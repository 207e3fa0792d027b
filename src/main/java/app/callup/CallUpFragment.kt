/*
 * Shows a call-up screen: a RecyclerView of ranks, a pitch of eleven avatar slots filled from a
 * list of Rank by position id, and four filter chips. onViewCreated creates the Glide
 * RequestManager and the adapter, wires the progress layout, and starts the first load through
 * RankingViewModel.callUp. Results arrive on callUpLiveData and go to RankResponseHandler. Filter
 * changes come back over EventBus: a CallUpFilter replaces the request and reloads, and a
 * HideFilter recomputes the chip states. Because onStart runs after onViewCreated, the lateinit
 * fields are set before any event handler can run.
 */
package app.callup

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Rank
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import app.constants.AppConstants
import app.ui.filter.CallUpFilter
import app.ui.filter.HideFilter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ranking.filter.FilterBottomSheet
import ranking.filter.RankingViewModel
import app.util.loadImage
import app.util.observe
import app.util.setFilterActive

/**
 * Inflates R.layout.fragment_call_up through the BaseFragment constructor, and every findViewById
 * below expects that layout to contain the ids it uses.
 */
class CallUpFragment : BaseFragment(R.layout.fragment_call_up) {

    companion object {

        /**
         * Index of the left slot in each position group and of the single slot for position id 1;
         * the right slots use index 1 directly.
         */
        const val FIRST_INDEX = 0

        /**
         * Redraws the pitch from scratch for one call-up list. It takes the fragment as an
         * argument and reads its private glideRequests, so it must run only after onViewCreated
         * has assigned that field. It also needs a live view, because requireView throws when
         * there is none.
         */
        fun updateRankSlots(callUpFragment: CallUpFragment, callUp: List<Rank>) {
            // First hide all
            for (currentView in callUpFragment.playerViewIds) {
                // Hiding every slot first clears players left over from an earlier list. Without
                // it, a position that had two ranks before and has one now would keep showing the
                // old right-hand player.
                callUpFragment.view?.findViewById<View>(currentView)?.visibility = View.INVISIBLE
            }

            // Each position id fills at most two slots (left, right) on the pitch
            val userFwds = ArrayList<Rank>()
            // Ranks are grouped by playerPositionId in list order, and only ids 1 to 6 are read,
            // so any other id is never shown. Example: three ranks with id 5 in the order A, B, C
            // put A in the left fwd slot and B in the right one, and C is dropped.
            for (rank in callUp) {
                if (rank.playerPositionId == 5) {
                    userFwds.add(rank)
                }
            }
            // getOrNull returns null for an empty or one-element group, so a missing player leaves
            // that slot invisible from the hide step instead of throwing.
            val fwdLeft = userFwds.getOrNull(FIRST_INDEX)
            if (fwdLeft != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.fwdLeftImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.fwdLeftTextView).visibility = View.VISIBLE
                // Every slot loads its image with the same ic_avatar placeholder and the same
                // argument 8. A change to how one slot loads has to be repeated in all eleven
                // blocks.
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.fwdLeftImageView),
                    fwdLeft.image,
                    R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.fwdLeftTextView).text = fwdLeft.userName
            }
            val fwdRight = userFwds.getOrNull(1)
            if (fwdRight != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.fwdRightImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.fwdRightTextView).visibility =
                    View.VISIBLE
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.fwdRightImageView),
                    fwdRight.image,
                    R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.fwdRightTextView).text =
                    fwdRight.userName
            }

            // Position id 3 feeds the wp views, with the same left-then-right pattern as the
            // forward block.
            val userWps = ArrayList<Rank>()
            for (rank in callUp) {
                if (rank.playerPositionId == 3) {
                    userWps.add(rank)
                }
            }
            val wpLeft = userWps.getOrNull(FIRST_INDEX)
            if (wpLeft != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.wpLeftImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.wpLeftTextView).visibility = View.VISIBLE
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.wpLeftImageView),
                    wpLeft.image,
                    R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.wpLeftTextView).text = wpLeft.userName
            }
            val wpRight = userWps.getOrNull(1)
            if (wpRight != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.wpRightImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.wpRightTextView).visibility = View.VISIBLE
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.wpRightImageView),
                    wpRight.image,
                    R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.wpRightTextView).text =
                    wpRight.userName
            }

            // Position id 4 feeds the cm views and id 2 the ob views below. The mapping from ids
            // to view pairs exists only in these integer comparisons.
            val userCenterMids = ArrayList<Rank>()
            for (rank in callUp) {
                if (rank.playerPositionId == 4) {
                    userCenterMids.add(rank)
                }
            }
            val cmLeft = userCenterMids.getOrNull(FIRST_INDEX)
            if (cmLeft != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.cmLeftImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.cmLeftTextView).visibility =
                    View.VISIBLE
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.cmLeftImageView),
                    cmLeft.image,
                    R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.cmLeftTextView).text =
                    cmLeft.userName
            }
            val cmRight = userCenterMids.getOrNull(1)
            if (cmRight != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.cmRightImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.cmRightTextView).visibility =
                    View.VISIBLE
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.cmRightImageView),
                    cmRight.image,
                    R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.cmRightTextView).text =
                    cmRight.userName
            }

            val userObs = ArrayList<Rank>()
            for (rank in callUp) {
                if (rank.playerPositionId == 2) {
                    userObs.add(rank)
                }
            }
            val obLeft = userObs.getOrNull(FIRST_INDEX)
            if (obLeft != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.obLeftImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.obLeftTextView).visibility = View.VISIBLE
                callUpFragment.glideRequests.loadImage(callUpFragment.requireView().findViewById(
                        R.id.obLeftImageView
                    ),
                    obLeft.image, R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.obLeftTextView).text =
                    obLeft.userName
            }
            val obRight = userObs.getOrNull(1)
            if (obRight != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.obRightImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.obRightTextView).visibility =
                    View.VISIBLE
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.obRightImageView),
                    obRight.image,
                    R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.obRightTextView).text =
                    obRight.userName
            }

            // Position id 6 feeds the cb views.
            val userCBs = ArrayList<Rank>()
            for (rank in callUp) {
                if (rank.playerPositionId == 6) {
                    userCBs.add(rank)
                }
            }
            val cbLeft = userCBs.getOrNull(FIRST_INDEX)
            if (cbLeft != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.cbLeftImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.cbLeftTextView).visibility = View.VISIBLE
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.cbLeftImageView),
                    cbLeft.image,
                    R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.cbLeftTextView).text =
                    cbLeft.userName
            }
            val cbRight = userCBs.getOrNull(1)
            if (cbRight != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.cbRightImageView).visibility =
                    View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.cbRightTextView).visibility = View.VISIBLE
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.cbRightImageView),
                    cbRight.image,
                    R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.cbRightTextView).text =
                    cbRight.userName
            }

            // Position id 1 has a single gk slot, so only the first matching rank is shown and any
            // later ones are dropped.
            val userGoal = ArrayList<Rank>()
            for (rank in callUp) {
                if (rank.playerPositionId == 1) {
                    userGoal.add(rank)
                }
            }
            val gk = userGoal.getOrNull(FIRST_INDEX)
            if (gk != null) {
                callUpFragment.requireView().findViewById<RoundedImageView>(R.id.gkImageView).visibility = View.VISIBLE
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.gkTextView).visibility = View.VISIBLE
                callUpFragment.glideRequests.loadImage(
                    callUpFragment.requireView().findViewById(R.id.gkImageView),
                    gk.image, R.drawable.ic_avatar,
                    8
                )
                callUpFragment.requireView().findViewById<MaterialTextView>(R.id.gkTextView).text = gk.userName
            }
        }
    }

    /**
     * Image and text view ids for all eleven slots, two per slot. The hide step walks this list,
     * so a slot added to the layout must also be listed here, or it will keep showing its previous
     * player.
     */
    val playerViewIds = listOf(
        R.id.gkImageView,
        R.id.gkTextView,
        R.id.cbLeftImageView,
        R.id.cbLeftTextView,
        R.id.cbRightImageView,
        R.id.cbRightTextView,
        R.id.obLeftImageView,
        R.id.obLeftTextView,
        R.id.obRightImageView,
        R.id.obRightTextView,
        R.id.cmLeftImageView,
        R.id.cmLeftTextView,
        R.id.cmRightImageView,
        R.id.cmRightTextView,
        R.id.wpLeftImageView,
        R.id.wpLeftTextView,
        R.id.wpRightImageView,
        R.id.wpRightTextView,
        R.id.fwdLeftImageView,
        R.id.fwdLeftTextView,
        R.id.fwdRightImageView,
        R.id.fwdRightTextView
    )

    /**
     * RankViewModelLazy supplies the initializer, so no view model exists until viewModel is first
     * read, which onViewCreated does.
     */
    private val viewModelLazy = lazy(RankViewModelLazy(this))
    val viewModel: RankingViewModel by viewModelLazy

    /**
     * Assigned in onViewCreated and shared by the adapter and updateRankSlots; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var glideRequests: RequestManager
    /**
     * Also set in onViewCreated. onClick and the CallUpFilter handler read shouldRefresh from it.
     */
    lateinit var callUpAdapter: RankAdapter
    /**
     * Returns the same instance as viewModel.
     */
    val rankingViewModel: RankingViewModel get() = viewModel

    /**
     * Instance shortcut to the companion function, passing this fragment.
     */
    fun updateRankSlots(callUp: List<Rank>) = updateRankSlots(this, callUp)

    override fun onStart() {
        super.onStart()
        // Events arrive only between onStart and onStop, after onViewCreated has set up the views
        // and the adapter. The isRegistered check avoids registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart, so the fragment receives no events while stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)

        // A positive user id in the arguments wins. A missing argument gives -1, which takeIf
        // rejects just as it rejects 0, so both fall back to the session user. Example: 42 selects
        // user 42, while 0 selects userSession.getUserId().
        viewModel.selectedId = arguments?.getInt("INTENT_EXTRA_USER_ID", -1)?.takeIf { it > 0 }
            ?: userSession.getUserId()

        // The fragment is the click listener for the four filter views, and onClick tells them
        // apart by id.
        requireView().findViewById<MaterialTextView>(R.id.durationTextView).setOnClickListener(this)
        requireView().findViewById<MaterialTextView>(R.id.playerTextView).setOnClickListener(this)
        requireView().findViewById<MaterialTextView>(R.id.genderTextView).setOnClickListener(this)
        requireView().findViewById<MaterialTextView>(R.id.ageTextView).setOnClickListener(this)

        // The progress layout receives the swipe-refresh and recycler views before any data is
        // requested.
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setSwipeRefreshLayout(
            requireView().findViewById(
                R.id.swipeRefreshLayout
            )
        )
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setRecyclerView(
            requireView().findViewById(
                R.id.playerRecyclerView
            )
        )

        // The adapter shares the fragment's Glide RequestManager, so its image loads follow this
        // fragment's lifecycle.
        callUpAdapter = RankAdapter(glideRequests)

        requireView().findViewById<RecyclerView>(R.id.playerRecyclerView).adapter =
            callUpAdapter

        // A swipe runs RankReloadAction with this fragment.
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setOnSwipeRefreshLayout(
                RankReloadAction(
                    this
                )
            )

        // Observing through viewLifecycleOwner delivers results only while the view lifecycle is
        // active and removes the observer when the view is destroyed.
        viewLifecycleOwner.observe(viewModel.callUpLiveData, RankResponseHandler(this))

        // The first load passes false and 3. The retry button and filter changes below pass the
        // adapter's shouldRefresh() and 2.
        RankingViewModel.callUp(viewModel, false, viewModel.selectedId, 3)

        // Called directly rather than through EventBus, since registration happens only in
        // onStart. This sets the chip states and the description from the current request each
        // time the view is created.
        onEvent(HideFilter(true))
    }

    /**
     * Each filter view marks itself active at once and opens FilterBottomSheet with its option
     * list, a key and the current request. The key must match the one passed to hasFilter in
     * onEvent(HideFilter), or the chip state will not follow the chosen filter.
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.durationTextView -> {
                requireView().findViewById<MaterialTextView>(R.id.durationTextView).setFilterActive(true)

                FilterBottomSheet.show(
                    requireActivity().supportFragmentManager,
                    AppConstants.timeFilters,
                    "duration",
                    viewModel.request,
                    true
                )
            }

            R.id.playerTextView -> {
                requireView().findViewById<MaterialTextView>(R.id.playerTextView).setFilterActive(true)

                FilterBottomSheet.show(
                    requireActivity().supportFragmentManager,
                    AppConstants.teamFilters,
                    "players",
                    viewModel.request,
                    true
                )
            }

            R.id.genderTextView -> {
                requireView().findViewById<MaterialTextView>(R.id.genderTextView).setFilterActive(true)

                FilterBottomSheet.show(
                    requireActivity().supportFragmentManager,
                    AppConstants.genderFilters,
                    "gender",
                    viewModel.request,
                    true
                )
            }

            R.id.ageTextView -> {
                requireView().findViewById<MaterialTextView>(R.id.ageTextView).setFilterActive(true)

                FilterBottomSheet.show(
                    requireActivity().supportFragmentManager,
                    AppConstants.ageFilters,
                    "age",
                    viewModel.request,
                    true
                )
            }

            // Reloads with the current request and selected user, the same call the CallUpFilter
            // handler makes.
            R.id.errorButton -> RankingViewModel.callUp(
                viewModel,
                callUpAdapter.shouldRefresh(),
                viewModel.selectedId,
                2
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(hideFilter: HideFilter) {
        // Only HideFilter events whose callUp flag is true change this screen; the rest return at
        // once.
        if (!hideFilter.callUp) return

        // Each chip's active state is recomputed from the request. This overwrites the true set in
        // onClick when that filter ended up unset.
        requireView().findViewById<MaterialTextView>(R.id.durationTextView).setFilterActive(
            viewModel.hasFilter(
                "duration"
            )
        )
        requireView().findViewById<MaterialTextView>(R.id.playerTextView).setFilterActive(
            viewModel.hasFilter(
                "players"
            )
        )
        requireView().findViewById<MaterialTextView>(R.id.genderTextView).setFilterActive(
            viewModel.hasFilter(
                "gender"
            )
        )
        requireView().findViewById<MaterialTextView>(R.id.ageTextView).setFilterActive(
            viewModel.hasFilter(
                "age"
            )
        )
        // The description shows the request's duration text only when a duration filter is set,
        // and otherwise falls back to label_none.
        if (viewModel.hasFilter("duration")) requireView().findViewById<MaterialTextView>(R.id
            .descriptionTextView).text =
            viewModel.request.duration
        else requireView().findViewById<MaterialTextView>(R.id.descriptionTextView).setText(R.string.label_none)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(callUpFilter: CallUpFilter) {
        // The request is replaced before the reload, so the call, which receives this view model,
        // already holds the new filters.
        viewModel.request = callUpFilter.rankRequest
        RankingViewModel.callUp(
            viewModel,
            callUpAdapter.shouldRefresh(),
            viewModel.selectedId,
            2
        )
    }
}
