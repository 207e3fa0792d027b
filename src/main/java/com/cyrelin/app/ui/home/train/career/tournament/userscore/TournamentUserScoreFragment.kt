/*
 * Lets the user submit a score for a tournament exercise. The submit button gets a
 * SubmitClickListener bound to the exercise id taken from the Training argument. The view model's
 * error-message and user-score values are observed with their own handlers. The view model comes
 * from Koin and is created lazily on first use, and views are cached per id until onDestroyView
 * clears the cache.
 */
package com.cyrelin.app.ui.home.train.career.tournament.userscore

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Training
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.bumptech.glide.Glide
import app.raldavo.ScoreErrorHandler
import raldavo.SubmitClickListener
import app.raldavo.UserScoreStateObserver
import app.raldavo.UserScoreViewModel
import app.util.observe

class TournamentUserScoreFragment : BaseFragment(R.layout.fragment_tournament_user_score) {

    private val viewCache = mutableMapOf<Int, View>()

    // Looks a view up by id once and keeps it until the view is destroyed.
    private fun <T : View> View.findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<T?>(id) ?: return null } as T
    }

    private val viewModel: UserScoreViewModel by lazy {
        getViewModel<UserScoreViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        // Both observers are registered before the click listener exists, so they are in place
        // before any submit can happen.
        observe(viewModel.errorMessageId, ScoreErrorHandler(fragment = this))
        observe(viewModel.userScore, UserScoreStateObserver(fragment = this))
        // With no Training argument the id falls back to 0, and the listener is still attached
        // with that value.
        val tournamentExerciseId =
            arguments?.getParcelable<Training>("INTENT_EXTRA_TRAINING")?.id ?: 0
        view.findCachedView<MaterialButton>(R.id.submitButton)!!
            .setOnClickListener(
                SubmitClickListener(
                    fragment = this,
                    tournamentExerciseId = tournamentExerciseId
                )
            )
        // The header is set only when a Training name is present.
        arguments?.getParcelable<Training>("INTENT_EXTRA_TRAINING")?.name?.let {
            view.findCachedView<MaterialTextView>(R.id.headerTextView)!!.text = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
