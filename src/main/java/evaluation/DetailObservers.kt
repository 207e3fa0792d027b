package evaluation

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.evaluation.EvaluationViewModel
import app.evaluation.showEvaluations
import app.evaluation.showPage
import app.evaluation.showSeasons
import app.evaluation.submitted
import app.network.ApiResult
import app.util.getViewModel

// The observers of the two evaluation screens, a player's (PlayerEvaluationDetailFragment) and a team's
// (PelveRaDetailFragment); [Fragment.getViewModel] is the screen's own view model.

/** The evaluations as loaded: the ratings tab shows them (through the filtered list); kept observed while shown. */
object EvaluationListObserver : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {}
}

class FilteredEvaluationsObserver(private val fragment: Fragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) = showEvaluations(fragment.view, result)
}

class SuccessMessageObserver(private val fragment: Fragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) = submitted(fragment.view, result)
}

class SeasonObserver(private val fragment: Fragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) = showSeasons(fragment.view, fragment.getViewModel<EvaluationViewModel>(), result)
}

class ReviewPageChangeListener(private val fragment: Fragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = showPage(fragment.view, fragment.getViewModel<EvaluationViewModel>(), position)
}
