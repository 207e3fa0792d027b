/*
 * Wraps a fragment so that calling it gets that fragment's ProTestingViewModel from Koin.
 */
package com.cyrelin.app.ui.home.pro.testing

import androidx.fragment.app.Fragment
import f4.ProTestingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ViewModelInitializer(private val owner: Fragment) :
    () -> ProTestingViewModel {
    override fun invoke(): ProTestingViewModel = owner.getViewModel<ProTestingViewModel>()
}
