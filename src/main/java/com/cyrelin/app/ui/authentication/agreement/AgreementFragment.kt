/*
 * Shows terms and privacy content from AgreementViewModel. Its termsPrivacyData is observed
 * through an ApiResponseHandler bound to this fragment. The OK button goes back, and the error
 * button asks the view model to load again.
 */
package com.cyrelin.app.ui.authentication.agreement

import androidx.core.content.ContextCompat
import app.ui.agreement.AgreementViewModel
import app.ui.agreement.ApiResponseHandler
import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlinx.android.synthetic.main.fragment_agreement.*
import app.util.observe

class AgreementFragment : BaseFragment(R.layout.fragment_agreement)
{
    /**
     * The view model is lazy, so Koin resolves it on first use, which is in onViewCreated.
     */
    private val viewModel: AgreementViewModel by lazy {
        this.getViewModel<AgreementViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The WebView is given the grayWhite background instead of its default one.
        webView.setBackgroundColor(ContextCompat.getColor(webView.context, R.color.grayWhite));

        //Set up observers
        observe(viewModel.termsPrivacyData, ApiResponseHandler(this))
        // Goes back through the activity's back handling rather than through the navigation
        // controller.
        okButton.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            // Retries loading by asking the view model to fetch the terms and privacy data again.
            R.id.errorButton -> { viewModel.termsPrivacyModel() }
        }
    }
}
