/*
 * Sets up the profile trophies tab. The progress layout starts in its message state reporting that
 * no trophies were earned, and the view model is given the user id to work with.
 */
package app.profile

import app.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.cyrelin.app.R
import kotlinx.android.synthetic.main.fragment_profile_trophies.*
import android.os.Bundle
import android.view.View

class ProfileTrophiesFragment : BaseFragment(R.layout.fragment_profile_trophies) {

    private val viewModel: ProfileViewModel by lazy { getViewModel<ProfileViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressLayout.showState(message = "No Trophies Earned")

        // Falls back to the signed-in user when no valid user id was passed
        arguments?.getInt("INTENT_EXTRA_USER_ID", -1)?.takeIf { it > 0 }?.let {
            // Only positive ids count, so both the -1 default and an explicit 0 fall through to
            // the session user.
            viewModel.userId = it
        } ?: run {
            viewModel.userId = userSession.getUserId()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
