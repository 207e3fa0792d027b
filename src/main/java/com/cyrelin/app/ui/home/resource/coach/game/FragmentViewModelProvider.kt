/*
 * Supplies the CoachViewModel on invocation by resolving it through Koin's getViewModel against
 * the fragment given at construction.
 */
package com.cyrelin.app.ui.home.resource.coach.game

import androidx.fragment.app.Fragment
import app.coach.CoachViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FragmentViewModelProvider(
    private val fragment: Fragment
) : () -> CoachViewModel {
    override fun invoke(): CoachViewModel {
        return fragment.getViewModel<CoachViewModel>()
    }
}
