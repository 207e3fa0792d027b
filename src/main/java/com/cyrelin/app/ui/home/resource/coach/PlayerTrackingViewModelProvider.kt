package com.cyrelin.app.ui.home.resource.coach

import androidx.lifecycle.j_2
import coach.CoachViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PlayerTrackingViewModelProvider(private val fragment: j_2) : () -> CoachViewModel {
    
    override fun invoke(): CoachViewModel {
        return fragment.getViewModel<CoachViewModel>()
    }
}
