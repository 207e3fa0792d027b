/*
 * Lets the user report a private match result: the fragment reads a challenge id from its
 * arguments and sets itself as click listener on three buttons. Each click sends that id with
 * "win", "loss" or "tie" to the view model, and the outcome comes back through
 * privateMatchResultState to ApiResponseHandler.
 */
package com.cyrelin.app.ui.home.challenge.matches.preview

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import app.challenge.create.ChallengeViewModel
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.User
import kotlinx.android.synthetic.main.fragment_match_result.*
import app.util.observe
import app.matches.preview.ApiResponseHandler
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MatchResultFragment : BaseFragment(R.layout.fragment_match_result) {
    private var challengeId: Int? = null
    private val viewModel: ChallengeViewModel by lazy { getViewModel<ChallengeViewModel>() }
    /**
     * Falls back to a new empty User when the session holds none.
     */
    val userProfile get() = userSession.getUser() ?: User()

    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // getInt returns 0 when the key is missing, so challengeId is never null once the view
        // exists.
        challengeId = requireArguments().getInt("INTENT_EXTRA_CHALLENGE_ID")

        winButton.setOnClickListener(this)
        lossButton.setOnClickListener(this)
        tieButton.setOnClickListener(this)

        viewLifecycleOwner.observe(viewModel.privateMatchResultState, ApiResponseHandler(this))
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // Clicks on any other view are left to the base handling above.
        when (v?.id) {
            R.id.winButton -> viewModel.submitPrivateMatchResult(challengeId, "win")
            R.id.lossButton -> viewModel.submitPrivateMatchResult(challengeId, "loss")
            R.id.tieButton -> viewModel.submitPrivateMatchResult(challengeId, "tie")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
