/*
 * Koin definition function returning a new FeedViewModel wired with the scope's ApiService and
 * PreferenceStore; injection parameters are not consulted.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.feed.FeedViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorI : Function2<Scope, ParametersHolder, FeedViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): FeedViewModel {
        return FeedViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
