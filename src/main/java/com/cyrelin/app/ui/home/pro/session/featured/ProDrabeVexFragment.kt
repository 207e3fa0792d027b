package com.cyrelin.app.ui.home.pro.session.featured

import android.os.Bundle
import android.view.View
import app.drabevex.DrabeVexStateObserver
import app.drabevex.FeaturedCountdownTimer
import app.home.pro.ProViewModel
import app.ui.base.BaseFragment
import app.util.formatDate
import app.util.isPast
import app.util.loadImage
import app.util.navigate
import app.util.observe
import app.util.parseDate
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import kotlinx.android.synthetic.main.fragment_pro_drabe_vex.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * A featured session's details: what it is, when it starts (a countdown to its start, then to its end), who joined,
 * and joining or leaving it; "Begin" is enabled while the session runs, for those who joined.
 */
class ProDrabeVexFragment : BaseFragment(R.layout.fragment_pro_drabe_vex) {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ProViewModel>() }

    var featuredSession: FeaturedSession? = null

    private var countdown: FeaturedCountdownTimer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        featuredSession = requireArguments().getParcelable("INTENT_EXTRA_FEATURED_SESSIONS")
        featuredSession?.let {
            Glide.with(this).loadImage(sessionImageView, it.uploadImage)
            titleTextView.text = it.sessionTitle
            categoryTextView.text = listOfNotNull(it.category, it.intensity).filter(String::isNotEmpty).joinToString(" · ")
            equipmentTextView.text = getString(R.string.label_equipment, it.equipment.orEmpty())
            descriptionTextView.text = it.sessionDesc
            dateTextView.text = it.startTime.formatDate("MMM dd, yyyy h:mm a")
        }
        joinButton.setOnClickListener(this)
        beginButton.setOnClickListener(this)
        viewLifecycleOwner.observe(viewModel.joinSessionResult, DrabeVexStateObserver(this))
        refreshSessionState()
    }

    /** Shows the joined state and starts the countdown the session's times call for. */
    fun refreshSessionState() {
        val session = featuredSession ?: return
        joinButton.setText(if (session.isJoined == 1) R.string.label_joined else R.string.label_join)
        joinedTextView.text = resources.getQuantityString(
            R.plurals.label_pro_joined_players, session.joinedUsers.size, session.joinedUsers.size
        )
        val start = session.startTime.parseDate()
        val end = session.endTime.parseDate()
        countdown?.cancel()
        countdown = null
        when {
            end.isPast() -> refreshBeginButton(isBeginEnabled = false, isSessionEnded = true)
            start == null || start.isPast() -> {
                refreshBeginButton(isBeginEnabled = session.isJoined == 1, isSessionEnded = false)
                end?.let { countdown = FeaturedCountdownTimer(it.timeInMillis - System.currentTimeMillis(), this, false) }
            }
            else -> {
                refreshBeginButton(isBeginEnabled = false, isSessionEnded = false)
                countdown = FeaturedCountdownTimer(start.timeInMillis - System.currentTimeMillis(), this, true)
            }
        }
        countdown?.start()
    }

    fun refreshBeginButton(isBeginEnabled: Boolean, isSessionEnded: Boolean) {
        beginButton.isEnabled = isBeginEnabled
        joinButton.isEnabled = !isSessionEnded
        if (isSessionEnded) startTimeTextView.setText(R.string.label_pro_session_ended)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.joinButton -> viewModel.joinSession(0, featuredSession)
            R.id.beginButton -> navigate(R.id.action_proDrabeVexFragment_to_proFeaturedExerciseFragment) {
                putParcelable("INTENT_EXTRA_FEATURED_SESSIONS", featuredSession)
            }
        }
    }

    override fun onDestroyView() {
        countdown?.cancel()
        super.onDestroyView()
    }
}
