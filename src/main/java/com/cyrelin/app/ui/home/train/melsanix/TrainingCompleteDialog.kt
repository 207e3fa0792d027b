/*
 * Shows a dialog whose title and body text come from the fragment arguments under the keys
 * INTENT_EXTRA_TITLE and INTENT_EXTRA_INFO. Clicks on the OK button go to a ButtonClickListener
 * built with this dialog.
 */
package com.cyrelin.app.ui.home.train.melsanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cyrelin.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.constants.ButtonClickListener
import app.util.inflate

class TrainingCompleteDialog : DialogFragment() {
    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return container?.inflate(R.layout.dialog_training_complete)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments bundle or either key is missing, the text is set to null, and a text
        // view shows null as empty.
        requireView().findViewById<MaterialTextView>(R.id.titleTextView).text =
            arguments?.getString("INTENT_EXTRA_TITLE")
        requireView().findViewById<MaterialTextView>(R.id.infoTextView).text =
            arguments?.getString("INTENT_EXTRA_INFO")
        // The listener is given this dialog as well as the number, so it can act on the fragment
        // when the button is tapped.
        requireView().findViewById<MaterialButton>(R.id.okButton)
            .setOnClickListener(
                ButtonClickListener(
                    9, this
                )
            )
    }
}
