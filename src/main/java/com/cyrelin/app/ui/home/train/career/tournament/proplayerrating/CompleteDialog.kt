/*
 * Shows a dialog whose title and info text come from its arguments bundle, with an OK button that
 * pops the back stack. Views are found through a per-id cache. onDestroyView empties that cache,
 * so a recreated view hierarchy is looked up fresh instead of reusing views from the destroyed
 * one.
 */
package com.cyrelin.app.ui.home.train.career.tournament.proplayerrating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cyrelin.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.util.inflate
import app.util.popBackStack

class CompleteDialog : DialogFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    // Looks a view up by id once and keeps it until the view is destroyed.
    private fun <T : View> View.findCachedView(id: Int): T? {
        // When the id is not found, the lambda returns null straight out of this function, so
        // nothing is stored and a later call searches again. The cast is unchecked, so asking for
        // the wrong T fails only where the result is used.
        return viewCache.getOrPut(id) { findViewById<T?>(id) ?: return null } as T
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no container nothing is inflated and null is returned, so onViewCreated is not
        // called for this dialog.
        container ?: return null
        return container.inflate(R.layout.dialog_complete)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments or a key are absent, the text is set to null.
        view.findCachedView<MaterialTextView>(R.id.titleTextView)!!.text =
            arguments?.getString("INTENT_EXTRA_TITLE")
        view.findCachedView<MaterialTextView>(R.id.infoTextView)!!.text =
            arguments?.getString("INTENT_EXTRA_INFO")
        view.findCachedView<MaterialButton>(R.id.okButton)!!.setOnClickListener {
            popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
