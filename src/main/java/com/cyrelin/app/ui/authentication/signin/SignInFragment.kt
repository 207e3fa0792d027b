/*
 * Runs the sign-in screen: link taps in the sign-up label open sign-up, the forgot-password text
 * opens that screen, and the sign-in button checks the network and empty fields before a login
 * starts. Input errors are posted as string resource ids through viewModel.unreadCount and login
 * progress through loginResult, each watched by a handler registered in onViewCreated. The login
 * call waits until the Firebase Messaging token task completes and is handed to
 * SignInCompleteListener.
 */
package com.cyrelin.app.ui.authentication.signin

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.google.firebase.messaging.FirebaseMessaging
import app.util.getString
import app.util.showSnackbar
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlinx.android.synthetic.main.fragment_sign_in.*
import app.network.ApiResult
import app.signin.ShowInputErrorHandler
import app.signin.SignInCompleteListener
import app.signin.SignInResponseHandler
import app.signin.SignInViewModel
import app.util.applyLinks
import app.util.isNetworkAvailable
import app.util.navigate
import app.util.observe
import app.util.textValue

class SignInFragment : BaseFragment(R.layout.fragment_sign_in) {
    private val viewModel: SignInViewModel by lazy { getViewModel<SignInViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sign-up label is split on single spaces, and a tapped link navigates only if its
        // text equals word index 1 or 2; with a three-word label, the last two words are the
        // targets.
        createAccount.text = applyLinks(requireActivity(), createAccount.text, listener = { link: String ->
            val words = requireActivity().getString(R.string.label_sign_up).split(" ")
            when (link) {
                words[1], words[2] -> { navigate(R.id.signInFragment_to_signUpFragment) }
            }
        })
        createAccount.movementMethod = LinkMovementMethod.getInstance()
        createAccount.highlightColor = Color.TRANSPARENT
        createAccount.setOnClickListener(this)
        signInButton.setOnClickListener(this)
        forgotPasswordTextView.setOnClickListener(this)
        observe(
            viewModel.unreadCount,
            ShowInputErrorHandler(this)
        )
        observe(
            viewModel.loginResult,
            SignInResponseHandler(this)
        )
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.signInButton -> {
                // With no network the snackbar is shown and neither field is read or checked.
                if (!requireContext().isNetworkAvailable()) {
                    context?.showSnackbar(
                        progressLayout,
                        progressLayout.getString(R.string.no_internet_message)
                    )
                } else {
                    with (viewModel) {
                        val email = emailEditText.textValue()
                        val password = passwordEditText.textValue()
                        // The branches are checked in order, so when both fields are empty only
                        // the email error is posted; the email format is not checked here.
                        when {
                            email.isEmpty() -> {
                                unreadCount.value = R.string.error_msg_email_username
                            }
                            password.isEmpty() -> {
                                unreadCount.value = R.string.error_msg_password
                            }
                            else -> {
                                // Loading is posted before the token request, so the response
                                // handler shows a pending login while the token is fetched. The
                                // listener gets the view model and both credentials so it can
                                // continue when the task finishes.
                                loginResult.value = ApiResult.Loading()
                                FirebaseMessaging.getInstance().token.addOnCompleteListener(SignInCompleteListener(
                                    viewModel,
                                    email,
                                    password))
                            }
                        }
                    }
                }
            }
            // createAccount also sends clicks here but has no branch, so only its link spans
            // navigate; this text view navigates on any tap.
            R.id.forgotPasswordTextView -> { navigate(R.id.signInFragment_to_forgotPasswordFragment) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
