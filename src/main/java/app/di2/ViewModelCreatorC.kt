/*
 * Koin definition function that creates a SignInViewModel, pulling ApiService and PreferenceStore
 * from the scope with no qualifier and ignoring caller-supplied parameters.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.ApiService
import app.preferences.PreferenceStore
import app.signin.SignInViewModel

class ViewModelCreatorC : Function2<Scope, ParametersHolder, SignInViewModel> {
    override fun invoke(p: Scope, args: ParametersHolder): SignInViewModel {
        return SignInViewModel(p.get(ApiService::class, null, null), p.get(PreferenceStore::class, null, null))
    }
}
