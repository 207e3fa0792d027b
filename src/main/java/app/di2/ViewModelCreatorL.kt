/*
 * Builds a GoalSettingViewModel whenever Koin calls it, taking ApiService and PreferenceStore from
 * the scope and ignoring the ParametersHolder passed in.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.goalsetting.GoalSettingViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorL : Function2<Scope, ParametersHolder, GoalSettingViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): GoalSettingViewModel {
        return GoalSettingViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
