/*
 * Koin factory for ProViewModel that resolves ApiService, then PreferenceStore, from the scope
 * without qualifiers and passes both to the constructor.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.home.pro.ProViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorE : Function2<Scope, ParametersHolder, ProViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): ProViewModel {
        return ProViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
