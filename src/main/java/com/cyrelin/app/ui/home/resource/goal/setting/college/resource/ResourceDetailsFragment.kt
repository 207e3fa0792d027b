/*
 * Fills a resource detail screen from string arguments once its view exists. Each of five text
 * arguments, when present, goes to its own text view, and an image URL, when present, is loaded
 * through Glide. Missing keys leave the layout's own content in place.
 */
package com.cyrelin.app.ui.home.resource.goal.setting.college.resource

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import app.ui.base.BaseFragment
import com.google.android.material.textview.MaterialTextView
import app.util.loadImage

class ResourceDetailsFragment :
    BaseFragment(R.layout.fragment_resource_details) {
    /**
     * Set in onViewCreated, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var glideRequests: RequestManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide.with(this) ties image requests to this fragment's lifecycle.
        glideRequests = Glide.with(this)
        // requireArguments throws IllegalStateException if the fragment has no arguments bundle.
        requireArguments().getString("INTENT_EXTRA_FROM")?.let {
            requireView().findViewById<MaterialTextView>(R.id.pageTitleTextView).text =
                it
        }
        requireArguments().getString("INTENT_EXTRA_TITLE")?.let {
            requireView().findViewById<MaterialTextView>(R.id.titleTextView).text =
                it
        }
        requireArguments().getString("INTENT_EXTRA_SUB_TITLE")?.let {
            requireView().findViewById<MaterialTextView>(R.id.categoriesTextView).text =
                it
        }
        requireArguments().getString("INTENT_EXTRA_DESCRIPTION")?.let {
            requireView().findViewById<MaterialTextView>(R.id.descriptionTextView).text =
                it
        }
        requireArguments().getString("INTENT_EXTRA_DETAILS")?.let {
            requireView().findViewById<MaterialTextView>(R.id.detailsTextView).text =
                it
        }
        // Uses the request manager created at the start of this method.
        requireArguments().getString("INTENT_EXTRA_IMAGE_URL")?.let {
            glideRequests.loadImage(requireView().findViewById<AppCompatImageView>(R.id.modeImageView), it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
