/*
 * Runs the forgot-password screen. The log-in phrase in the remember-password text becomes a link
 * to sign-in, and Submit checks the email before passing it to the view model. Errors and request
 * state come back through the view model's errorMessage and state fields, which the observers
 * registered in onViewCreated watch. The click handler writes to those same fields.
 */
package com.cyrelin.app.ui.authentication.forgotpassword

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import app.forgotpassword.EmailErrorAction
import app.forgotpassword.ForgotPasswordStateObserver
import app.forgotpassword.ForgotPasswordViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlinx.android.synthetic.main.fragment_forgot_password.*
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.util.applyLinks
import app.util.isValidEmail
import app.util.navigate
import app.util.observe
import app.util.textValue

class ForgotPasswordFragment : BaseFragment(R.layout.fragment_forgot_password) {
    /**
     * Resolved from Koin on first access, not at construction, so it must not be touched before
     * the fragment is attached.
     */
    private val viewModel: ForgotPasswordViewModel by lazy { getViewModel<ForgotPasswordViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rememberPasswordTextView.text = applyLinks(
            requireActivity(),
            rememberPasswordTextView.text,
            listener = { link: String ->
                when (link) {
                    // The callback receives the tapped link's text; only text equal to the
                    // label_log_in string navigates, and any other link is ignored.
                    requireActivity().getString(R.string.label_log_in) -> { navigate(R.id.forgotPasswordFragment_to_signInFragment) }
                }
            }
        )
        // LinkMovementMethod lets the spans built by applyLinks respond to taps, and the
        // transparent highlight hides the default press color.
        rememberPasswordTextView.movementMethod = LinkMovementMethod.getInstance()
        rememberPasswordTextView.highlightColor = Color.TRANSPARENT
        submitButton.setOnClickListener(this)
        rememberPasswordTextView.setOnClickListener(this)
        observe(
            viewModel.errorMessage,
            EmailErrorAction(this)
        )
        observe(
            viewModel.state,
            ForgotPasswordStateObserver(this)
        )
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.submitButton -> {
                with(viewModel) {
                    val email = emailEditText.textValue()
                    // An empty email short-circuits before isValidEmail runs; either failure posts
                    // a string resource id, not text, and no request is sent.
                    if (email.isEmpty() || !email.isValidEmail()) {
                        errorMessage.value = R.string.error_msg_email
                    } else {
                        // Loading is set before forgotPassword so the state observer sees the
                        // pending request at once.
                        state.value = ApiResult.Loading()
                        forgotPassword(email)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
