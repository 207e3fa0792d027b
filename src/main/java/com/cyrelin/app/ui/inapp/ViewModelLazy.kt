package com.cyrelin.app.ui.inapp

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import app.authentication.signup.SignUpViewModel
import util.viewModel

class ViewModelLazy( val owner: ViewModelStoreOwner) : Lambda<SignUpViewModel>(0), () -> SignUpViewModel {
    override fun invoke(): SignUpViewModel {
       return  owner.viewModel(SignUpViewModel::class)
    }
}
