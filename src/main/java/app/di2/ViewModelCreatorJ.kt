/*
 * Returns a new CoachViewModel built from the ApiService and PreferenceStore resolved in the Koin
 * scope; the parameters argument is ignored.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.coach.CoachViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorJ : Function2<Scope, ParametersHolder, CoachViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): CoachViewModel {
        return CoachViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
