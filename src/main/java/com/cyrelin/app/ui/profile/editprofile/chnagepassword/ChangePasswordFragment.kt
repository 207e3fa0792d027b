/*
 * Collects a new password and its confirmation, checks them locally and asks the shared
 * ProfileViewModel to change the password. The close icon and the update button both use this
 * fragment as their click listener, so every click goes through onClick. A failed check posts a
 * string resource to errorMessage. A valid pair posts a Loading state and then launches
 * updatePassword. The observers attached in onViewCreated pass both LiveData streams to
 * PasswordErrorHandler and ChangePasswordStateHandler, which update the screen.
 */
package com.cyrelin.app.ui.profile.editprofile.chnagepassword

import app.changepassword.ChangePasswordStateHandler
import app.changepassword.PasswordErrorHandler
import app.network.ApiResult
import app.profile.ProfileViewModel
import app.ui.base.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.cyrelin.app.R
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.textValue
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.util.observe

class ChangePasswordFragment : BaseFragment(R.layout.fragment_change_password) {

        /**
         * Resolved lazily through Koin, so the view model is looked up on first use and not while
         * the fragment is being constructed.
         */
        private val viewModel by lazy { getViewModel<ProfileViewModel>() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                requireView().findViewById<AppCompatImageView>(R.id.closeImageView)
                        .setOnClickListener(this)
                requireView().findViewById<MaterialButton>(R.id.updateButton).setOnClickListener(
                        this
                )

                // Both observers are attached before any click can post, so errors and state
                // changes posted by onClick reach the handlers.
                this.observe(viewModel.errorMessage, PasswordErrorHandler(this))
                this.observe(viewModel.state, ChangePasswordStateHandler(this))
        }

        override fun onClick(view: View?) {
                super.onClick(view)

                when (view?.id) {
                        R.id.updateButton -> with(viewModel) {
                                val password =
                                        requireView().findViewById<AppCompatEditText>(R.id.passwordEditView)
                                                .textValue()
                                val confirmPassword =
                                        requireView().findViewById<AppCompatEditText>(R.id.confirmEditView)
                                                .textValue()
                                // The checks run in order and the first failure wins: with both
                                // fields empty, only the new-password error appears. A mismatch is
                                // checked only when both fields are filled, and only emptiness and
                                // equality are checked.
                                when {
                                        password.isEmpty() -> {
                                                errorMessage.postValue(R.string.error_msg_new_passowrd)
                                        }
                                        confirmPassword.isEmpty() -> {
                                                errorMessage.postValue(R.string.error_msg_confirm_password)
                                        }
                                        confirmPassword != password -> {
                                                errorMessage.postValue(R.string.error_msg_password_not_match)
                                        }
                                        else -> {
                                                // Loading is posted before the coroutine starts, so
                                                // the state handler can show progress before
                                                // updatePassword reports a result.
                                                state.postValue(ApiResult.Loading())
                                                // Runs in the view model's scope, so the request
                                                // continues if this view is destroyed and is
                                                // cancelled only when the view model is cleared.
                                                viewModelScope.launch {
                                                        updatePassword(password)
                                                }
                                        }
                                }
                        }
                        // If the fragment is detached, activity is null and the click does
                        // nothing.
                        R.id.closeImageView -> activity?.onBackPressed()
                }
        }

        override fun onDestroyView() {
                super.onDestroyView()
        }
}
