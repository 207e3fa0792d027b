package team

import androidx.viewpager2.widget.ViewPager2
import app.evaluation.showEvaluations
import app.evaluation.showPage
import app.evaluation.showSeasons
import app.evaluation.submitted
import app.network.ApiResult
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaDetailFragment

/** The evaluations as loaded: the ratings tab shows them (through the filtered list); kept observed while shown. */
object TeamEvaluationsObserver : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {}
}

class FilteredEvaluationsObserver(private val fragment: PelveRaDetailFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) = showEvaluations(fragment.view, result)
}

class TeamSuccessMessageObserver(private val fragment: PelveRaDetailFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) = submitted(fragment.view, result)
}

class SeasonObserver(private val fragment: PelveRaDetailFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) = showSeasons(fragment.view, fragment.viewModel, result)
}

class ReviewPageCallback(private val fragment: PelveRaDetailFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = showPage(fragment.view, fragment.viewModel, position)
}
