/*
 * Shows one image full screen: when the view is created it reads an image address from the
 * fragment arguments, parses it as a URL and loads it with Glide into the layout's PhotoImageView,
 * while the close button hands control back to the activity's back handling.
 */
package com.cyrelin.app.ui.common

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.widget.PhotoImageView
import com.bumptech.glide.Glide
import network.UrlParser.Companion.asUrl
import app.util.loadImage

class FullScreenImageFragment : BaseFragment(
    R.layout.fragment_full_screen_image
) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val requests = Glide.with(this)

        val imageView = requireView().findViewById<PhotoImageView>(
            R.id.imageView
        )

        // The argument key has to match the key the caller used when it filled the arguments
        // bundle.
        requests.loadImage(
            view = imageView,
            url = requireArguments().getString(
                "INTENT_EXTRA_IMAGE"
            )?.asUrl().toString()
        )

        requireView().findViewById<AppCompatImageView>(
            R.id.closeImageView
        ).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    companion object {
        const val initialValue = 0
    }
}
