/*
 * Shows wins, pptg and streak values from a Triple passed in the fragment arguments. When the view
 * is created, it sets the view model's user id, preferring an argument id over the session's id.
 * It then stores the Triple in the view model and writes its three parts into text views.
 */
package app.profile

import android.os.Build
import android.os.Bundle
import android.view.View
import com.cyrelin.app.R
import app.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.google.android.material.textview.MaterialTextView

class WinsFragment : BaseFragment(R.layout.fragment_profile_wins) {

    private val viewModel by lazy { getViewModel<ProfileViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val bundle=arguments
        // With the -1 default and the > 0 filter, a missing, zero or negative id falls back to the
        // session user.
        val userId = bundle?.getInt("INTENT_EXTRA_USER_ID", -1)?.takeIf {
            it > 0
        }

        userId?.let {
            viewModel.setUserId(it)
        } ?: run {
            viewModel.setUserId(userSession.getUserId())
        }


        bundle?.let {
            // From API 33 the typed getSerializable overload is used, while older versions use the
            // untyped call and cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(
                    "triple",
                    Triple::class.java
                ) as? Triple<Int, Double, String>
            } else {
                it.getSerializable("triple") as? Triple<Int, Double, String>
            }?.run {
                viewModel.setTriple(this)
            }
        }

        // If triple is null, calling toString on null shows the literal text "null".
        requireView().findViewById<MaterialTextView>(R.id.winsTextView).text =
            viewModel.triple?.first.toString()
        requireView().findViewById<MaterialTextView>(R.id.pptgTextView).text =
            viewModel.triple?.second.toString()
        requireView().findViewById<MaterialTextView>(R.id.streakTextView).text =
            viewModel.triple?.third.toString()

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
