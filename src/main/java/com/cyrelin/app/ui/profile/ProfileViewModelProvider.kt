package com.cyrelin.app.ui.profile

import androidx.lifecycle.ViewModelStoreOwner
import app.profile.ProfileViewModel
import viewmodel.provideViewModel

class ProfileViewModelProvider(private val owner: ViewModelStoreOwner) : () -> ProfileViewModel {
    override operator fun invoke(): ProfileViewModel = owner.provideViewModel(ProfileViewModel::class)
}
