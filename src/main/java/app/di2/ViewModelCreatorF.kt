/*
 * Builds a new ProSessionExerciseViewModel on each Koin invocation from the scope's unqualified
 * ApiService and PreferenceStore; any parameters supplied at injection time are ignored.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.ApiService
import app.preferences.PreferenceStore
import app.belroVex.ProSessionExerciseViewModel

class ViewModelCreatorF : Function2<Scope, ParametersHolder, ProSessionExerciseViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): ProSessionExerciseViewModel {
        return ProSessionExerciseViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
