/*
 * Plays one audio item whose URL, titles and origin flags arrive as fragment arguments, and on
 * completion opens a dialog chosen by that origin. PlayerManager is created and bound to
 * playerView in onViewCreated, then driven by the lifecycle callbacks that pause, resume, stop and
 * release it. A PlayerEndListener receives the navigation lambda and a shared first-completion
 * flag.
 */
package com.cyrelin.app.ui.home.resource.player

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import app.constants.ButtonClickListener
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_audio_player.*
import playback.PlayerEndListener
import player.PlayerManager
import app.util.navigate

class AudioPlayerFragment : BaseFragment(R.layout.fragment_audio_player) {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Assigned only in onViewCreated; any lifecycle callback below that ran before it would throw
     * for an uninitialized lateinit.
     */
    private lateinit var playerManager: PlayerManager

    override fun onDestroyView() {
        playerManager.release()

        super.onDestroyView()
    }

    override fun onPause() {
        playerManager.pause()

        super.onPause()
    }

    override fun onResume() {
        playerManager.resume()

        super.onResume()
    }

    override fun onStop() {
        playerManager.stop()

        super.onStop()
    }

    override fun onDestroy() {
        playerManager.release()

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val glideRequests = Glide.with(this)

        // The saved state bundle is passed on, and it may be null on a first start.
        playerManager = PlayerManager(requireContext(), savedInstanceState)
        playerManager.attachView(playerView)

        requireArguments().getString("INTENT_EXTRA_FROM")?.let {
            pageTitleTextView.text = it
        }

        requireArguments().getString("INTENT_EXTRA_TITLE")?.let {
            titleTextView.text = it
        }

        requireArguments().getString("INTENT_EXTRA_DESCRIPTION")?.let {
            topicTextView.text = it
        }


        requireArguments().getString("INTENT_EXTRA_AUDIO_URL")?.let {
            playerManager.setVideoUrl(it)
        }

        // The completion dialog action depends on where the player was opened from; the extras are the same.
        val onNavigate : () -> Unit = {
            navigate(when {
                    // Flags are checked in order and the first true one wins. With both
                    // IS_FROM_PRO and IS_FROM_TEAM_RESOURCE set, the pro action is taken; with
                    // none set, the dialog leads back to playerFragment.
                    requireArguments().getBoolean("INTENT_EXTRA_IS_FROM_COLLEGE_RESOURCE") ->
                        R.id.action_audioPlayerFragment_to_completeDialog
                    requireArguments().getBoolean("INTENT_EXTRA_IS_FROM_PRO") ->
                        R.id.action_audioPlayerFragment_to_completeDialog_to_pro
                    requireArguments().getBoolean("INTENT_EXTRA_IS_FROM_TEAM_RESOURCE") ->
                        R.id.action_audioPlayerFragment_to_completeDialog_to_team_resource
                    else ->
                        R.id.action_audioPlayerFragment_to_completeDialog_to_playerFragment
                }) {
                putString("INTENT_EXTRA_TITLE", getString(R.string.label_good_job))
                putString("INTENT_EXTRA_INFO", getString(R.string.label_school_resources_complete_message))
                // The team flag is forwarded, defaulting to false, whichever action was picked.
                putBoolean(
                    "INTENT_EXTRA_IS_FROM_TEAM_RESOURCE",
                    requireArguments().getBoolean("INTENT_EXTRA_IS_FROM_TEAM_RESOURCE", false)
                )
            }
        }


        // These are null-safe calls: if the manager has no player, neither the rewind nor the
        // completion listener is set up.
        playerManager.player?.seekTo(0)

        // A mutable box starting at true, so the listener holds this same flag object and a change
        // made through it lasts across calls.
        val isFirstCompletion = Ref.BooleanRef().apply { element = true }


        playerManager.player?.addListener(PlayerEndListener(onNavigate, isFirstCompletion))

        shareImageView.setOnClickListener(ButtonClickListener(7, this))
    }
}
