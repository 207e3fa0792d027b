/*
 * Shows a remote document inside a WebView by wrapping its address in a viewer URL, with
 * pull-to-refresh and sharing. The isLoading LiveData is the shared state: it is set true when a
 * load starts and false from the WebViewClient's onPageFinished, and an observer copies it onto
 * the refresh spinner. canChildScrollUp lets the swipe layout start a refresh only when the page
 * is at the top.
 */
package com.cyrelin.app.ui.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import network.UrlParser.Companion.asUrl
import app.util.showSnackbar

class PptViewFragment : BaseFragment(
    R.layout.fragment_view_ppt
), CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    /**
     * Holds the raw document address rather than the viewer URL, so the share button sends the
     * original link; it stays null until onViewCreated reads the arguments.
     */
    var document: String? = null
    val isLoading = MutableLiveData(false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(
            R.id.closeImageView
        ).setOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().findViewById<AppCompatImageView>(
            R.id.shareImageView
        ).setOnClickListener {
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, document),
                    null
                )
            )
        }

        // This is set before the loadUrl call further down, so the first page load already runs
        // with JavaScript enabled.
        requireView().findViewById<WebView>(
            R.id.webView
        ).settings.javaScriptEnabled = true

        requireView().findViewById<CustomSwipeRefreshLayout>(
            R.id.swipeRefreshLayout
        ).setCanChildScrollUpCallback(
            this
        )

        requireView().findViewById<WebView>(
            R.id.webView
        ).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                isLoading.value = false
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                showSnackbar(
                    view = view,
                    message = error.description.toString()
                , isError = true)
            }

        }

        // Observing with viewLifecycleOwner ties spinner updates to the view's lifetime, so no
        // update reaches a destroyed view.
        isLoading.observe(
            viewLifecycleOwner
        ) { loading ->
            requireView().findViewById<CustomSwipeRefreshLayout>(
                R.id.swipeRefreshLayout
            ).isRefreshing = loading
        }

        // A pull reloads the current page, and the following onPageFinished clears isLoading,
        // which stops the spinner.
        requireView().findViewById<CustomSwipeRefreshLayout>(
            R.id.swipeRefreshLayout
        ).setOnRefreshListener {
            requireView().findViewById<WebView>(
                R.id.webView
            ).reload()
        }

        document = requireArguments().getString(
            "INTENT_EXTRA_DOCUMENT",
            ""
        )

        // An empty string is the default passed to getString when the key is absent; in that case
        // nothing is loaded and the spinner stays off.
        if (document!!.isNotEmpty()) {
            requireView().findViewById<WebView>(
                R.id.webView
            ).loadUrl(
                document?.let {
                    var viewerUrl = "https://docs.google.com/viewerng/viewer?url="
                    try {
                        viewerUrl = ("https://docs.google.com/viewerng/viewer?url=" + it).asUrl().url
                    } catch (e: IllegalArgumentException) {
                        // an address that cannot be parsed falls back to the bare viewer address
                    }
                    viewerUrl
                }!!
            )

            // This is set after loadUrl, and onPageFinished resets it later, so the spinner shows
            // for the whole load.
            isLoading.value = true
        }
    }

    /**
     * Returns true while scrollY is above 0, which stops the swipe layout from starting a refresh
     * mid-page; at scrollY 0 it returns false, so a pull triggers a reload.
     */
    override fun canChildScrollUp(): Boolean {
        return (requireView().findViewById<WebView>(
            R.id.webView
        ).scrollY > initialValue)
    }

    companion object {
        const val initialValue = 0
    }
}
