/*
 * Turns a ViewModelStoreOwner into a no-argument function that returns its ProfileViewModel each
 * time it is invoked.
 */
package com.cyrelin.app.ui.profile

import androidx.lifecycle.ViewModelStoreOwner
import app.profile.ProfileViewModel
import app.util.getViewModel

class ProfileViewModelProvider(private val owner: ViewModelStoreOwner) : () -> ProfileViewModel {
    override operator fun invoke(): ProfileViewModel = owner.getViewModel<ProfileViewModel>()
}
