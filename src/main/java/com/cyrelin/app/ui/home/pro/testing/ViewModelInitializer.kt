package com.cyrelin.app.ui.home.pro.testing

import androidx.lifecycle.j_2
import f4.ProTestingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ViewModelInitializer(private val owner: j_2) :
    () -> ProTestingViewModel {
    override fun invoke(): ProTestingViewModel = owner.getViewModel<ProTestingViewModel>()
}
