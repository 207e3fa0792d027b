package app.di2

import app.network.ApiService
import app.preferences.PreferenceStore
import app.raldavo.UserScoreViewModel

class ViewModelCreatorA : Function2<wj.a_2, tj.a_2, UserScoreViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): UserScoreViewModel {
        return UserScoreViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
