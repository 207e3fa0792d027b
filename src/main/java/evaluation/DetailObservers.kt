package evaluation

import androidx.viewpager2.widget.ViewPager2
import app.evaluation.showEvaluations
import app.evaluation.showPage
import app.evaluation.showSeasons
import app.evaluation.submitted
import app.network.ApiResult
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationDetailFragment

/** The evaluations as loaded: the ratings tab shows them (through the filtered list); kept observed while shown. */
object EvaluationListObserver : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {}
}

class FilteredEvaluationsObserver(private val fragment: PlayerEvaluationDetailFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) = showEvaluations(fragment.view, result)
}

class SuccessMessageObserver(private val fragment: PlayerEvaluationDetailFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) = submitted(fragment.view, result)
}

class SeasonObserver(private val fragment: PlayerEvaluationDetailFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) = showSeasons(fragment.view, fragment.viewModel, result)
}

class ReviewPageChangeListener(private val fragment: PlayerEvaluationDetailFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = showPage(fragment.view, fragment.viewModel, position)
}
