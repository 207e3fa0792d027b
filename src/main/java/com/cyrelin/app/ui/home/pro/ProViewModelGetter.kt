package com.cyrelin.app.ui.home.pro

import androidx.lifecycle.j_2

import viewmodel.ProViewModel

import zb.q_2

class ProViewModelGetter(val owner: j_2) :
    Function0<ProViewModel> {
    override fun invoke(): ProViewModel =
        q_2.K(owner, ProViewModel::class)
}
