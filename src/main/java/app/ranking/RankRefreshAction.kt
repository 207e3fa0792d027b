package app.ranking

/** Pull to refresh on the leaderboard. */
class RankRefreshAction(private val fragment: RankFragment) : () -> Unit {
    override fun invoke() {
        fragment.rankViewModel.loadRanks(true, userId = fragment.userId)
    }
}
