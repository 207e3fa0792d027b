package app.di2

import app.network.ApiService
import app.preferences.PreferenceStore
import app.signin.SignInViewModel

class ViewModelCreatorC : Function2<wj.a_2, tj.a_2, SignInViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): SignInViewModel {
        return SignInViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
