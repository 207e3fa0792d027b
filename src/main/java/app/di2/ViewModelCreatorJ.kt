package app.di2

import app.coach.CoachViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorJ : Function2<wj.a_2, tj.a_2, CoachViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): CoachViewModel {
        return CoachViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
