/*
 * A dialog that asks for a club code and sends it to SignUpViewModel. The view model is created
 * only the first time it is used, which happens in onViewCreated. Tapping submit hides the
 * keyboard and sends the field's text to updateClubCode. Errors and update results come back
 * through the two handlers.
 */
package com.cyrelin.app.ui.inapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.cyrelin.app.R
import com.google.android.material.button.MaterialButton
import app.util.inflate
import lansania.ClubCodeErrorHandler
import lansania.ClubSubmitResponseHandler
import app.authentication.signup.SignUpViewModel
import app.util.hideKeyboard
import app.util.observe
import app.util.textValue
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ClubDialog : DialogFragment(), View.OnClickListener {
    private val viewModel: SignUpViewModel by lazy { getViewModel<SignUpViewModel>() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_club_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog itself is the click listener, and onClick tells buttons apart by their view
        // id.
        requireView().findViewById<MaterialButton>(R.id.submitButton)!!.setOnClickListener(this)

        // Both handlers receive this dialog, so they can act on it when an error message or a club
        // update result arrives.
        observe(viewModel.errorMessage, ClubCodeErrorHandler(this))
        observe(viewModel.updateClubResult, ClubSubmitResponseHandler(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {

        // This runs before the id check, so any click hides the keyboard.
        hideKeyboard(view)

        when (view?.id) {
            R.id.submitButton -> {
                requireView().findViewById<AppCompatEditText>(R.id.clubCodeEditText)!!.run {
                    // The text is passed as it is, with no check for an empty value in this class.
                    viewModel.updateClubCode(textValue())
                }
            }
        }
    }
}
