/*
 * Shows one featured session passed in the arguments: its image, title, category, description and
 * formatted length, intensity and equipment lines. If the parcelable is absent, the views keep
 * their layout defaults. The begin button gets a ButtonClickListener built with this fragment
 * whether or not a session was loaded.
 */
package com.cyrelin.app.ui.home.pro.session.trainer

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_pro_trainer_preview.*
import app.constants.ButtonClickListener
import app.util.loadImage

class ProTrainerPreviewFragment : BaseFragment(R.layout.fragment_pro_trainer_preview) {
    var featuredSession: FeaturedSession? = null
    private lateinit var glideRequests: RequestManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)
        // requireArguments throws when the fragment has no arguments bundle, and a missing key
        // yields null.
        featuredSession = requireArguments().getParcelable("INTENT_EXTRA_FEATURED_SESSIONS")
        featuredSession?.let {
            glideRequests.loadImage(modeImageView, it.uploadImage)
            titleTextView.text = it.sessionTitle
            categoriesTextView.text = it.category
            descriptionTextView.text = it.sessionDesc
            // Each value is inserted into a string resource, so wording and units come from the
            // resources.
            minTextView.text = getString(R.string.label_min, it.length)
            intensityTextView.text = getString(R.string.label_intensity_text, it.intensity)
            equipmentTextView.text = getString(R.string.label_equipment, it.equipment)
        }

        beginWorkoutButton.setOnClickListener(ButtonClickListener(6, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
