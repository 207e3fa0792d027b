package com.cyrelin.app.ui.authentication.signup

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView
import extensions.ViewUtils
import extensions.ViewUtils.string
import inputs.getTextString
import livedata.LiveDataUtils
import app.authentication.signup.ActionClickListener
import app.authentication.signup.SignUpErrorObserver
import app.authentication.signup.SignUpResponseObserver
import app.authentication.signup.SignUpViewModel
import snackbar.SnackbarUtils
import snackbar.SnackbarUtils.toast
import textutils.prepareClickableText

class SignUpFragment : BaseFragment(R.layout.fragment_sign_up) {

    private val viewModel by lazy {
        ViewUtils.getViewModel(this, SignUpViewModel::class)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialTextView>(R.id.agreementTextView).text = prepareClickableText(
            requireActivity(),
            view.findViewById<MaterialTextView>(R.id.agreementTextView).text,
            ActionClickListener(0, this)
        )
        view.findViewById<MaterialTextView>(R.id.agreementTextView).movementMethod =
            LinkMovementMethod.getInstance()
        view.findViewById<MaterialTextView>(R.id.agreementTextView).highlightColor = Color.TRANSPARENT
        view.findViewById<MaterialButton>(R.id.signUpButton).setOnClickListener(this)
        LiveDataUtils.observe(viewLifecycleOwner, viewModel.errorMessage, SignUpErrorObserver(this))
        LiveDataUtils.observe(viewLifecycleOwner, viewModel.signUpResult, SignUpResponseObserver(this))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.signUpButton) {
            if (SnackbarUtils.isNetworkAvailable(requireContext())) {
                viewModel.signUpUser(
                    requireView().findViewById<AppCompatEditText>(R.id.nameEditText).getTextString(),
                    requireView().findViewById<AppCompatEditText>(R.id.emailEditText).getTextString(),
                    requireView().findViewById<AppCompatEditText>(R.id.userNameEditText)
                        .getTextString(),
                    requireView().findViewById<AppCompatEditText>(R.id.passwordEditText)
                        .getTextString(),
                    // An empty club code is sent as null.
                    requireView().findViewById<AppCompatEditText>(R.id.clubCodeEditText).let {
                        val value = it.getTextString()
                        if (value.isEmpty()) null else value
                    },
                    requireView().findViewById<MaterialCheckBox>(R.id.agreementCheckBox).isChecked
                )
            } else {
                context?.toast(
                    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout),
                    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                        .string(R.string.no_internet_message)
                )
            }
        }
    }
}
