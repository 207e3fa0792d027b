/*
 * A no-argument function that gets a SignUpViewModel from the owner on each call, so it can back a
 * lazy property.
 */
package com.cyrelin.app.ui.inapp

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import app.authentication.signup.SignUpViewModel
import app.util.getViewModel

class ViewModelLazy( val owner: ViewModelStoreOwner) : Lambda<SignUpViewModel>(0), () -> SignUpViewModel {
    override fun invoke(): SignUpViewModel {
       return  owner.getViewModel<SignUpViewModel>()
    }
}
