/*
 * Creates a RankingViewModel when Koin invokes it, resolving its ApiService and PreferenceStore
 * from the scope in constructor order; the parameters are not read.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.ApiService
import app.preferences.PreferenceStore
import ranking.filter.RankingViewModel

class ViewModelCreatorD : Function2<Scope, ParametersHolder, RankingViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): RankingViewModel {
        return RankingViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
