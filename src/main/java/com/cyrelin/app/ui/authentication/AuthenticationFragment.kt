/*
 * First authentication screen, which sends the user to sign-in or sign-up through navigation
 * actions.
 */
package com.cyrelin.app.ui.authentication

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import app.util.navigate
import kotlinx.android.synthetic.main.fragment_authentication.*

class AuthenticationFragment : BaseFragment(R.layout.fragment_authentication) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself is the click listener, so both taps arrive in onClick below.
        signInButton.setOnClickListener(this)
        signUpButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view or any other ID matches no branch and navigates nowhere.
        when(v?.id) {
            R.id.signInButton -> { navigate(R.id.authenticationFragment_to_signInFragment) }
            R.id.signUpButton -> { navigate(R.id.authenticationFragment_to_signUpFragment) }
        }
    }
}
