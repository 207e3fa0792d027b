/*
 * Shows the current user's challenges in two lists, new and past, both fed by one
 * ChallengeViewModel. onViewCreated builds the adapters with a shared Glide request manager and
 * the session user, wires swipe-to-refresh, subscribes handler objects to the view model's list
 * and delete states, and then starts the first load. In onClick, the error button retries the
 * load. A past row's more icon opens an options sheet, and its delete action reaches the view
 * model only when the session user created that challenge.
 */
package com.cyrelin.app.ui.home.challenge.mymatch

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import app.util.showSnackbar
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_my_challenges.*
import app.challenge.create.ChallengeViewModel
import app.ui.challenges.ChallengeOptionsSheet
import app.ui.challenges.ChallengeStateHandler
import app.ui.challenges.DeleteChallengeHandler
import app.ui.challenges.MyNewChallengesAdapter
import app.ui.challenges.PastChallengesAdapter
import app.ui.challenges.RefreshAction
import app.util.observe
import app.util.getViewModel

class MyChallengesFragment : BaseFragment(R.layout.fragment_my_challenges) {

    private lateinit var glideRequests: RequestManager
    /**
     * The view model is created on first access. In onViewCreated that first access is the observe
     * call, so both observers and the load share one instance.
     */
    private val viewModel: ChallengeViewModel by lazy { getViewModel<ChallengeViewModel>() }
    lateinit var newChallengesAdapter: MyNewChallengesAdapter
    lateinit var pastChallengesAdapter: PastChallengesAdapter
    /**
     * Exposes the private view model instance to code outside the fragment.
     */
    val challengesViewModel get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)

        newChallengesAdapter = MyNewChallengesAdapter(glideRequests, userSession.getUser())
        newMatchesRecyclerView.adapter = newChallengesAdapter
        pastChallengesAdapter = PastChallengesAdapter(glideRequests, userSession.getUser(), this)
        pastMatchesRecyclerView.adapter = pastChallengesAdapter

        progressLayout.setSwipeRefreshLayout(swipeRefreshLayout)
        progressLayout.setOnSwipeRefreshLayout(RefreshAction(this))

        // These subscriptions are made after both lateinit adapters are assigned, so the adapters
        // are set before any state reaches these handlers.
        viewLifecycleOwner.observe(viewModel.myAllChallengesState, ChallengeStateHandler(this))
        viewLifecycleOwner.observe(viewModel.pairedSuccessState, DeleteChallengeHandler(this))

        viewModel.loadMyAllChallenges(false)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.errorButton ->
                viewModel.loadMyAllChallenges(newChallengesAdapter.isEmpty())
            R.id.moreImageView -> {
                // The icon's tag must hold an Int row position in the past-challenges adapter.
                val challenge = pastChallengesAdapter.getItem(view?.tag as Int)
                val fragmentManager = childFragmentManager
                ChallengeOptionsSheet().apply {
                    onDelete = {
                        // Only the challenge's creator may delete it
                        val isOwner = challenge != null && userSession.getUserId() == challenge.userId
                        if (isOwner) {
                            val challengeId = challenge?.id
                            // The tag is read again when delete is picked, and that position goes
                            // to the view model along with the id.
                            val position = view?.tag as Int
                            viewModel.deleteChallenge(position, challengeId)
                        } else {
                            progressLayout?.context?.let {
                                it.showSnackbar(progressLayout, messageRes = R.string.msg_not_authorize_to_delete)
                            }
                        }
                    }
                }.show(fragmentManager, "Filter")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val initialFilter = 0
    }
}
