/*
 * Shows a tournament training's pro-player score and name, read from the Training parcelable in
 * the fragment's arguments, and hands check-result clicks to an ActionClickListener. The view
 * model comes from Koin's getSharedViewModel and is created lazily on first access. Found views
 * are cached per id, and onDestroyView empties the cache through the clearViewCache override.
 */
package com.cyrelin.app.ui.home.train.career.tournament.proplayerrating

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TournamentUserScore
import com.cyrelin.app.ui.common.model.Training
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import com.bumptech.glide.Glide
import rating.IndividualRatingViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class TournamentProPlayerRatingFragment : BaseFragment(R.layout.fragment_tournament_pro_player_rating) {

    private var training: Training? = null

    private val viewCache = mutableMapOf<Int, View>()

    // Looks a view up by id once and keeps it until the view is destroyed.
    private fun <T : View> View.findCachedView(id: Int): T? {
        // A missing id returns null without caching, so the next call searches again; the cast to
        // T is unchecked.
        return viewCache.getOrPut(id) { findViewById<T?>(id) ?: return null } as T
    }

    // Shared with the hosting activity.
    val viewModel: IndividualRatingViewModel by lazy {
        getSharedViewModel<IndividualRatingViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        // Kept in a field; when the argument is absent, training stays null and the score text
        // below is set to null.
        training = arguments?.getParcelable("INTENT_EXTRA_TRAINING")
        arguments?.getParcelable<TournamentUserScore>("INTENT_EXTRA_USER_SCORE")
        view.findCachedView<MaterialTextView>(R.id.scoreTextView)!!.text = training?.proPlayerScore
        view.findCachedView<MaterialButton>(R.id.checkResultButton)!!.setOnClickListener {
            app.signin.ActionClickListener(8, this).onClick(it)
        }

        // The header changes only when the Training argument has a non-null name; otherwise the
        // layout's own text stays.
        arguments?.getParcelable<Training>("INTENT_EXTRA_TRAINING")?.name?.let {
            view.findCachedView<MaterialTextView>(R.id.headerTextView)!!.text = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Overrides the BaseFragment hook and is called from onDestroyView after the superclass has
     * run.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
