/*
 * Builds an IndividualRatingViewModel for Koin by resolving ApiService and PreferenceStore from
 * the given scope without qualifiers; the ParametersHolder argument goes unused.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.ApiService
import app.preferences.PreferenceStore
import rating.IndividualRatingViewModel

class ViewModelCreatorB : Function2<Scope, ParametersHolder, IndividualRatingViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): IndividualRatingViewModel {
        return IndividualRatingViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
