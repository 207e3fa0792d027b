/*
 * Supplies a GoalSettingViewModel on demand, as a function, from the given lifecycle owner.
 */
package com.cyrelin.app.ui.home.resource.goal.setting.college

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import app.goalsetting.GoalSettingViewModel
import app.util.getViewModel

class CollagePrepViewModelProvider(private val owner: LifecycleOwner) : () -> GoalSettingViewModel {
    override fun invoke(): GoalSettingViewModel {
        // Throws ClassCastException if the owner is not also a ViewModelStoreOwner.
        return (owner as ViewModelStoreOwner).getViewModel<GoalSettingViewModel>()
    }
}
