package matches

import androidx.viewpager2.widget.ViewPager2
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import app.util.ifNotNull
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeModel
import com.cyrelin.app.ui.home.challenge.matches.MatchesFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Fills the matches (or stories) from a loaded [ChallengeModel] and shows them or, when there are none, the empty state. */
class PageAdapter(
    private val adapter: BaseListAdapter<*>?,
    private val result: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout?,
    private val fragment: MatchesFragment
) : Runnable {
    override fun run() {
        if (fragment.view == null) return
        adapter?.setLoading(false)
        (result as ApiResult.Success<*>).data?.let { (it as ChallengeModel).challenges.ifNotNull(ChallengeRefreshHandler(fragment)) }
        val count = if (fragment.matchType == "exercise") fragment.matchesAdapter.itemCount
        else fragment.requireView().findViewById<ViewPager2>(R.id.storyViewPager).adapter?.itemCount ?: 0
        if (count == 0) {
            layout?.showState(
                iconRes = R.drawable.ic_footy_logo,
                message = result.successMessage ?: getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = null
            )
        } else {
            layout?.showContent(emptyList<Int>())
        }
    }
}
