/*
 * Koin factory that builds a UserScoreViewModel from the scope's ApiService and PreferenceStore,
 * ignoring the passed parameters; both lookups use no qualifier.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.ApiService
import app.preferences.PreferenceStore
import app.raldavo.UserScoreViewModel

class ViewModelCreatorA : Function2<Scope, ParametersHolder, UserScoreViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): UserScoreViewModel {
        return UserScoreViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
