package com.cyrelin.app.ui.home.pro.testing

import androidx.lifecycle.j_2
import f4.ProTestingViewModel
import zb.q_2

class ViewModelInitializer(private val owner: j_2) :
    () -> ProTestingViewModel {
    override fun invoke(): ProTestingViewModel = q_2.K(owner, ProTestingViewModel::class)
}
