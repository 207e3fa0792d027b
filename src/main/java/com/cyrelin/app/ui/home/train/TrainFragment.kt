/*
 * Builds a training screen with three lists (train modes, featured sessions and trainers) and a
 * three-way time tab strip that moves the featured list to a matching position. onViewCreated
 * creates the adapters, wires click handlers and swipe refresh, and attaches ApiResponseObserver
 * to the view model's trainModesAndPro stream before asking for a first load. Reloads are
 * triggered by the error button and by SessionEndedEvent, and both pass the featured adapter's
 * current items to the view model. The lateinit adapters can only be accessed after onViewCreated
 * has set them.
 */
package com.cyrelin.app.ui.home.train

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import app.ui.filter.SessionEndedEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_train.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.training.sessions.FeaturedSessionAdapter
import app.training.sessions.TrainerAdapter
import app.train.ApiResponseObserver
import train.TrainItemDecoration
import app.train.TrainModeAdapter
import app.train.TrainRefreshAction
import app.train.TrainScrollListener
import app.train.TrainViewModel
import app.util.navigate
import app.util.observe
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TrainFragment : BaseFragment(R.layout.fragment_train) {

    companion object {
        const val DEFAULT_TAB = 0
    }

    private lateinit var glideRequests: RequestManager
    /**
     * Koin resolves the view model lazily, on first access, and the same instance is then reused
     * for every call here.
     */
    private val trainViewModel by lazy { getViewModel<TrainViewModel>() }
    val trainingViewModel get() = trainViewModel
    lateinit var trainModesAdapter: TrainModeAdapter
    lateinit var proFeaturedSessionAdapter: FeaturedSessionAdapter
    lateinit var proTrainerAdapter: TrainerAdapter

    /**
     * Looks views up on the fragment's root each time; the cast throws when the view is gone, and
     * requireViewById throws for an id it cannot find.
     */
    override fun findCachedViewById(id: Int): View = (view as View).requireViewById(id)

    /**
     * Clearing all three pairs first keeps at most one text and divider pair selected after
     * selectTab runs.
     */
    private fun clearTabSelection() {
        time1TextView.isSelected = false
        time1Divider.isSelected = false

        time2TextView.isSelected = false
        time2Divider.isSelected = false

        time3TextView.isSelected = false
        time3Divider.isSelected = false
    }

    fun updateTab(tab: Int) = selectTab(tab)

    /**
     * Any tab other than 0, 1 or 2 matches no branch, so the current selection is left as it was.
     */
    private fun selectTab(tab: Int) {
        when (tab) {
            0 -> {
                clearTabSelection()
                time1TextView.isSelected = true
                time1Divider.isSelected = true
            }

            1 -> {
                clearTabSelection()
                time2TextView.isSelected = true
                time2Divider.isSelected = true
            }

            2 -> {
                clearTabSelection()
                time3TextView.isSelected = true
                time3Divider.isSelected = true
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)
        progressLayout.setSwipeRefreshLayout(swipeRefreshLayout)

        // A missing user or starting point falls back to 0, which makes the adapter's flag true.
        val userStartingPoint = userSession.getUser()?.startingPointId ?: 0
        trainModesAdapter = TrainModeAdapter(glideRequests, userStartingPoint == 0)
        modesRecyclerView.adapter = trainModesAdapter
        progressLayout.setOnSwipeRefreshLayout(TrainRefreshAction(this))

        proFeaturedSessionAdapter = FeaturedSessionAdapter(glideRequests, this, false)


        featuredSessionRecyclerView.adapter = proFeaturedSessionAdapter
        featuredSessionRecyclerView.addOnItemTouchListener(TrainItemDecoration())
        featuredSessionRecyclerView?.addOnScrollListener(TrainScrollListener(this))

        proTrainerAdapter = TrainerAdapter(glideRequests, false)
        trainersRecyclerView.adapter = proTrainerAdapter

        time1TextView.setOnClickListener(this)
        time2TextView.setOnClickListener(this)
        time3TextView.setOnClickListener(this)
        seeAllTextView.setOnClickListener(this)


        // Bound to the view lifecycle, so updates stop when the view is destroyed and resume for a
        // recreated view.
        viewLifecycleOwner.observe(
            trainViewModel.trainModesAndPro,
            ApiResponseObserver(this)
        )

        trainViewModel.refreshTrainModes(false)
    }

    /**
     * Each time tab selects its tab and scrolls the featured list to the same index, so tab 2 goes
     * to position 2.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.time1TextView -> {
                selectTab(0)
                featuredSessionRecyclerView.scrollToPosition(0)
            }

            R.id.time2TextView -> {
                selectTab(1)
                featuredSessionRecyclerView.scrollToPosition(1)
            }

            R.id.time3TextView -> {
                selectTab(2)
                featuredSessionRecyclerView.scrollToPosition(2)
            }

            R.id.seeAllTextView -> {
                navigate(R.id.action_menuTrain_to_proFeaturedSchedarFragment) {
                    putBoolean("INTENT_EXTRA_IS_PRO_ACCESS_LEVEL", false)
                }
            }

            // Retrying passes the featured sessions already shown, so the view model can use them
            // when it reloads.
            R.id.errorButton -> trainViewModel.refreshTrainModes(proFeaturedSessionAdapter.items)
            R.id.joinTextView -> {
                (view.tag as Int)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread, which is required because the handler reads adapter items that
     * belong to the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: SessionEndedEvent) {
        trainViewModel.refreshTrainModes(proFeaturedSessionAdapter.items)
    }


}
