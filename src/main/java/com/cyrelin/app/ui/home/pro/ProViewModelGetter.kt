package com.cyrelin.app.ui.home.pro

import androidx.lifecycle.j_2

import viewmodel.ProViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProViewModelGetter(val owner: j_2) :
    Function0<ProViewModel> {
    override fun invoke(): ProViewModel =
        owner.getViewModel<ProViewModel>()
}
