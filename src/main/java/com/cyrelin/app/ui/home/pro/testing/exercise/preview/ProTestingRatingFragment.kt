/*
 * Shows a rating screen for one exercise read from the arguments, sets up its submit button and
 * observes two LiveData values of a shared view model. Score updates go to RatingScoreErrorHandler
 * and testing results go to RatingApiStateHandler. Both handlers receive this fragment and can
 * reach its views through findCachedView. When the view is destroyed, the result observers are
 * removed and both values are reset to null, so a new view does not replay an old result.
 */
package com.cyrelin.app.ui.home.pro.testing.exercise.preview

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.constants.SubmitClickListener
import app.ui.base.BaseFragment
import alvozo.ProTestingRatingViewModel
import alvozo.RatingApiStateHandler
import alvozo.RatingScoreErrorHandler
import app.util.observe
import com.bumptech.glide.Glide

class ProTestingRatingFragment :
    BaseFragment(R.layout.fragment_pro_testing_rating) {

    // Shared with the hosting activity
    val viewModel: ProTestingRatingViewModel by lazy {
        getSharedViewModel<ProTestingRatingViewModel>()
    }
    /**
     * Public and mutable so that the handlers given this fragment can read the current exercise.
     */
    @JvmField var exercise: AlvoZo? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        Glide.with(this)

        // Stays null when there are no arguments or no "INTENT_EXTRA_TRAINING" entry, which leaves
        // the header text empty.
        exercise = arguments?.getParcelable("INTENT_EXTRA_TRAINING")

        requireView().findViewById<MaterialTextView>(R.id.headerTextView).text = exercise?.name
        requireView().findViewById<MaterialButton>(R.id.submitButton).setOnClickListener(
            SubmitClickListener(4, this)
        )

        observe(
            viewModel.pointsLiveData,
            RatingScoreErrorHandler(this@ProTestingRatingFragment)
        )
        observe(
            viewModel.testingResult,
            RatingApiStateHandler(this@ProTestingRatingFragment)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.apply {
            testingResult.removeObservers(this@ProTestingRatingFragment)
            // The view model outlives this view, so the values are cleared here to keep a
            // recreated view from acting on a stale result or score.
            testingResult.value = null
            pointsLiveData.value = null
        }
    }

    /**
     * Looks up the view again on each call. It throws if it is called when no view exists, such as
     * after onDestroyView.
     */
    fun <T : View> findCachedView(id: Int): T = requireView().findViewById(id)

    companion object {
        const val defaultIndex = 0
    }
}
