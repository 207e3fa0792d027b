/*
 * Applies a successful terms-and-privacy result after it has been posted to the recycler view. It
 * clears the adapter's loading flag and fills the header and WebView with the entry matching the
 * fragment's slug argument. It then picks the empty state or the content state.
 */
package app.ui.agreement

import android.view.View
import android.webkit.WebView
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.agreement.AgreementFragment
import com.cyrelin.app.ui.common.model.TermsPrivacyModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Shows the terms/privacy content selected by slug, then the empty or content state.
 * */
class TermsContentUpdater(
    val adapter: BaseListAdapter<*>?,
    val response: ApiResult<TermsPrivacyModel?>,
    val layout: ApiViewStateConstraintLayout,
    val retryListener: View.OnClickListener,
    val fragment: AgreementFragment
) : Runnable {
    override fun run() {
        adapter?.setLoading(false)
        // Precondition: built only with a Success response, as ApiResponseHandler does; any other
        // ApiResult fails this cast.
        val data = (response as ApiResult.Success<TermsPrivacyModel?>).data
        if (data != null) {
            val selectedSlug = fragment.arguments?.getString("INTENT_EXTRA_SLUG")

            val contents = data.termsPrivacyContents
            // Falls back to the first entry when the slug argument is absent or matches nothing.
            val termsPrivacyContent =
                contents.find { it.slug == selectedSlug } ?: contents[0]

            fragment.requireView().findViewById<MaterialTextView>(R.id.headerTextView)!!.text =
                termsPrivacyContent.title

            fragment.requireView().findViewById<WebView>(R.id.webView)!!.loadData(
                termsPrivacyContent.content.replace(
                    "&nbsp;", ""
                ), "text/html", ""
            )

        }
        // Only an adapter that exists and has no items leads to the empty state with a refresh
        // button; a null adapter goes to the content state.
        if (adapter != null && adapter.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                title = null,
                message = getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener
            )
        } else {
            layout.showContent(emptyList<Int>())
        }
    }

}
