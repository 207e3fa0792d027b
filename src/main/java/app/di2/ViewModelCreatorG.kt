package app.di2

import app.challenge.create.ChallengeViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorG : Function2<wj.a_2, tj.a_2, ChallengeViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): ChallengeViewModel {
        return ChallengeViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
