package app.di2

import app.network.ApiService
import app.preferences.PreferenceStore
import ranking.filter.RankingViewModel

class ViewModelCreatorD : Function2<wj.a_2, tj.a_2, RankingViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): RankingViewModel {
        return RankingViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
