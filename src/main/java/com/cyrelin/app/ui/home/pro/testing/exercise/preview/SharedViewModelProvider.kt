/*
 * Gives the owning fragment's ProTestingViewModel from Koin on each call, as a () ->
 * ProTestingViewModel function.
 */
package com.cyrelin.app.ui.home.pro.testing.exercise.preview

import androidx.fragment.app.Fragment
import f4.ProTestingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SharedViewModelProvider(private val owner: Fragment) : () -> ProTestingViewModel {

    override fun invoke(): ProTestingViewModel = owner.getViewModel<ProTestingViewModel>()
}
