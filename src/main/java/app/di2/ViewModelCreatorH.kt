package app.di2

import alerts.AlertsViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorH : Function2<wj.a_2, tj.a_2, AlertsViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): AlertsViewModel {
        return AlertsViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
