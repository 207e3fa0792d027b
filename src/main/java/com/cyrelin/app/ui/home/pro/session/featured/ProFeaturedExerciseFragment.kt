package com.cyrelin.app.ui.home.pro.session.featured

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import app.home.pro.ProViewModel
import app.home.pro.completeSession
import app.norderel.ApiMessageHandler
import app.ui.base.BaseFragment
import app.util.observe
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import kotlinx.android.synthetic.main.fragment_pro_featured_exercise.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import player.PlayerManager

/** Plays a featured (or trainer's) session's video; Complete sends the session with the player's note (complete-session). */
class ProFeaturedExerciseFragment : BaseFragment(R.layout.fragment_pro_featured_exercise) {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ProViewModel>() }

    private lateinit var playerManager: PlayerManager

    private var featuredSession: FeaturedSession? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        featuredSession = requireArguments().getParcelable("INTENT_EXTRA_FEATURED_SESSIONS")
        titleTextView.text = featuredSession?.sessionTitle
        playerManager = PlayerManager(requireActivity(), savedInstanceState)
        playerManager.attachPlayerView(playerView)
        featuredSession?.uploadVideoUrl?.let { playerManager.play(it) }
        completeButton.setOnClickListener(this)
        viewLifecycleOwner.observe(viewModel.successMessage, ApiMessageHandler(this))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.completeButton) viewModel.viewModelScope.launch {
            viewModel.completeSession(featuredSession?.id ?: 0, noteEditText.text.toString())
        }
    }

    override fun onPause() {
        playerManager.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        playerManager.release()
        super.onDestroyView()
    }
}
