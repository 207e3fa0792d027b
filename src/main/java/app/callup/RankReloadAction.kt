package app.callup

class RankReloadAction(val fragment: CallUpFragment) : Function0<Unit> {
    override fun invoke() {
        // Delegating to the RankingViewModel's callUp method
        fragment.rankingViewModel.callUp(true, fragment.rankingViewModel.selectedId)
    }
}
