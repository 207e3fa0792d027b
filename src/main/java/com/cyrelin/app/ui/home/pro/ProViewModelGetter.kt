/*
 * Adapts a ViewModelStoreOwner into a no-argument function that looks up its ProViewModel through
 * getViewModel on each invocation.
 */
package com.cyrelin.app.ui.home.pro

import androidx.lifecycle.ViewModelStoreOwner

import app.home.pro.ProViewModel

import app.util.getViewModel

class ProViewModelGetter(val owner: ViewModelStoreOwner) :
    Function0<ProViewModel> {
    override fun invoke(): ProViewModel =
        owner.getViewModel<ProViewModel>()
}
