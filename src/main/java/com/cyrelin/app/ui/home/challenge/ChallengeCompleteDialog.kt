/*
 * Shows a dialog with a title and an info text taken from its arguments, and closes it when the OK
 * button is tapped. The layout is inflated first, then the text views are filled and the button is
 * wired once the view exists.
 */
package com.cyrelin.app.ui.home.challenge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cyrelin.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.util.inflate

class ChallengeCompleteDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_challenge_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // If the arguments or a key are missing, the text is set to null and the view shows
        // nothing.
        requireView().findViewById<MaterialTextView>(R.id.titleTextView).text =
            arguments?.getString("INTENT_EXTRA_TITLE")

        requireView().findViewById<MaterialTextView>(R.id.infoTextView).text =
            arguments?.getString("INTENT_EXTRA_INFO")



        requireView().findViewById<MaterialButton>(R.id.okButton).setOnClickListener {
            // Closes the dialog without sending any result back.
            dismiss()
        }
    }
}
