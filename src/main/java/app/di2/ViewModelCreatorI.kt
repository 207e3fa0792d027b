package app.di2

import app.feed.FeedViewModel
import app.network.ApiService
import app.preferences.PreferenceStore

class ViewModelCreatorI : Function2<wj.a_2, tj.a_2, FeedViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): FeedViewModel {
        return FeedViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
