/*
 * Each time it is invoked, it resolves CoachViewModel through Koin for the wrapped fragment, for
 * use wherever a zero-argument factory function is expected.
 */
package com.cyrelin.app.ui.home.resource.coach

import androidx.fragment.app.Fragment
import app.coach.CoachViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PlayerTrackingViewModelProvider(private val fragment: Fragment) : () -> CoachViewModel {
    
    override fun invoke(): CoachViewModel {
        return fragment.getViewModel<CoachViewModel>()
    }
}
