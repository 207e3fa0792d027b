/*
 * Koin factory that constructs a ChallengeViewModel from the ApiService and PreferenceStore found
 * in the given scope, leaving the ParametersHolder unused.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.challenge.create.ChallengeViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorG : Function2<Scope, ParametersHolder, ChallengeViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): ChallengeViewModel {
        return ChallengeViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
