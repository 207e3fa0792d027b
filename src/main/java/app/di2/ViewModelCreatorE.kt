package app.di2

import app.home.pro.ProViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorE : Function2<wj.a_2, tj.a_2, ProViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): ProViewModel {
        return ProViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
