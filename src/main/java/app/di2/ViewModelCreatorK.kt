package app.di2

import app.home.resource.ClubViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorK : Function2<wj.a_2, tj.a_2, ClubViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): ClubViewModel {
        return ClubViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
