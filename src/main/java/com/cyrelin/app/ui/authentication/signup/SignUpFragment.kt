/*
 * Sets up the sign-up screen by turning the agreement text into tappable text, making the fragment
 * the sign-up button's click listener, and handing the view model's error and result streams to
 * two observers. A button click reads the form fields and passes them to the view model's
 * signUpUser only when a network is available; otherwise it shows a no-internet snackbar.
 */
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
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.getString
import app.util.showSnackbar
import app.util.isNetworkAvailable
import app.util.observe
import app.util.textValue
import app.authentication.signup.ActionClickListener
import app.authentication.signup.SignUpErrorObserver
import app.authentication.signup.SignUpResponseObserver
import app.authentication.signup.SignUpViewModel
import app.util.prepareClickableText

class SignUpFragment : BaseFragment(R.layout.fragment_sign_up) {

    /**
     * Koin resolves the view model on first access, which happens in onViewCreated when the
     * observers are attached.
     */
    private val viewModel by lazy {
        getViewModel<SignUpViewModel>()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The agreement text is rebuilt from its own layout text, with an ActionClickListener that
        // refers back to this fragment.
        view.findViewById<MaterialTextView>(R.id.agreementTextView)!!.text = prepareClickableText(
            requireActivity(),
            view.findViewById<MaterialTextView>(R.id.agreementTextView)!!.text,
            ActionClickListener(0, this)
        )
        // LinkMovementMethod routes taps on the text to any clickable spans it holds; without it
        // those spans would not react.
        view.findViewById<MaterialTextView>(R.id.agreementTextView)!!.movementMethod =
            LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped span from showing a coloured background.
        view.findViewById<MaterialTextView>(R.id.agreementTextView)!!.highlightColor = Color.TRANSPARENT
        // Passing this compiles because the fragment is a View.OnClickListener, so onClick below
        // receives the button's clicks.
        view.findViewById<MaterialButton>(R.id.signUpButton)!!.setOnClickListener(this)
        viewLifecycleOwner.observe(viewModel.errorMessage, SignUpErrorObserver(this))
        viewLifecycleOwner.observe(viewModel.signUpResult, SignUpResponseObserver(this))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.signUpButton) {
            // When offline, no request is made and none of the form fields are read.
            if (requireContext().isNetworkAvailable()) {
                viewModel.signUpUser(
                    requireView().findViewById<AppCompatEditText>(R.id.nameEditText)!!.textValue(),
                    requireView().findViewById<AppCompatEditText>(R.id.emailEditText)!!.textValue(),
                    requireView().findViewById<AppCompatEditText>(R.id.userNameEditText)!!
                        .textValue(),
                    requireView().findViewById<AppCompatEditText>(R.id.passwordEditText)!!
                        .textValue(),
                    // An empty club code is sent as null.
                    requireView().findViewById<AppCompatEditText>(R.id.clubCodeEditText)!!.let {
                        val value = it.textValue()
                        if (value.isEmpty()) null else value
                    },
                    requireView().findViewById<MaterialCheckBox>(R.id.agreementCheckBox)!!.isChecked
                )
            } else {
                // The snackbar is anchored to progressLayout, and its message string is read
                // through that same view.
                context?.showSnackbar(
                    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)!!,
                    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)!!
                        .getString(R.string.no_internet_message)
                )
            }
        }
    }
}
