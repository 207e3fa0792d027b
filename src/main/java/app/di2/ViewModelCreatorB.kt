package app.di2

import app.network.ApiService
import app.preferences.PreferenceStore
import app.rating.IndividualRatingViewModel

class ViewModelCreatorB : Function2<wj.a_2, tj.a_2, IndividualRatingViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): IndividualRatingViewModel {
        return IndividualRatingViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
