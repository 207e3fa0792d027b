/*
 * Koin factory that resolves ApiService and PreferenceStore from the scope, without qualifiers,
 * and returns a new ClubViewModel wired with them.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.home.resource.ClubViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorK : Function2<Scope, ParametersHolder, ClubViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): ClubViewModel {
        return ClubViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
