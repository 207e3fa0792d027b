package intro

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.google.android.material.textview.MaterialTextView

/** One page of a screen's intro: a title and its text. */
class IntroPage : BaseFragment(R.layout.fragment_intro_page) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialTextView>(R.id.titleTextView).text = arguments?.getString(ARG_TITLE)
        view.findViewById<MaterialTextView>(R.id.messageTextView).text = arguments?.getString(ARG_TEXT)
    }

    companion object {
        private const val ARG_TITLE = "INTENT_EXTRA_TITLE"
        private const val ARG_TEXT = "INTENT_EXTRA_TEXT"

        fun newInstance(title: String, text: String) = IntroPage().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_TEXT, text)
            }
        }
    }
}
