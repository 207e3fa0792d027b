package app.di2

import app.goalsetting.GoalSettingViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorL : Function2<wj.a_2, tj.a_2, GoalSettingViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): GoalSettingViewModel {
        return GoalSettingViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
