/*
 * Creates an AlertsViewModel for Koin from the scope's ApiService and PreferenceStore, looked up
 * without qualifiers; parameters are ignored.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import alerts.AlertsViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorH : Function2<Scope, ParametersHolder, AlertsViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): AlertsViewModel {
        return AlertsViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
