package com.cyrelin.app.ui.home.resource.goal.setting.college

import androidx.lifecycle.LifecycleOwner
import app.goalsetting.GoalSettingViewModel
import viewmodel.getViewModel

class CollagePrepViewModelProvider(private val owner: LifecycleOwner) : () -> GoalSettingViewModel {
    override fun invoke(): GoalSettingViewModel {
        return getViewModel(
            owner, GoalSettingViewModel::class
        )
    }
}
