package app.di2

import app.network.ApiService
import app.preferences.PreferenceStore
import app.belroVex.ProSessionExerciseViewModel

class ViewModelCreatorF : Function2<wj.a_2, tj.a_2, ProSessionExerciseViewModel> {
    override fun invoke(p: wj.a_2, args: tj.a_2): ProSessionExerciseViewModel {
        return ProSessionExerciseViewModel(p.b(null, ApiService::class, null), p.b(null, PreferenceStore::class, null))
    }
}
