package app.evaluation

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPSeason
import com.cyrelin.app.ui.common.model.IDPSeasonModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import app.util.showSnackbar
import com.google.android.material.textview.MaterialTextView
import event.SubmitEvaluation
import org.greenrobot.eventbus.EventBus

// What the two evaluation screens (a team's, a player's) show around their ratings and notes tabs.

val IDPSeason.seasonName: String? get() = name
val IDPSeason.seasonId: Int? get() = id

/** The season field shows the chosen season and keeps the seasons for its picker. */
fun showSeasons(root: View?, viewModel: EvaluationViewModel, result: ApiResult<*>) {
    val seasons = ((result as? ApiResult.Success<*>)?.data as? IDPSeasonModel)?.data ?: return
    root?.findViewById<MaterialTextView>(R.id.seasonTextView)?.apply {
        text = viewModel.seasonName
        tag = seasons
    }
}

/** The tab buttons follow the shown page; submit belongs to the ratings page; the screen reopens on this page. */
fun showPage(root: View?, viewModel: EvaluationViewModel, position: Int) {
    root?.findViewById<AppCompatButton>(R.id.ratingsButton)?.isSelected = position == 0
    root?.findViewById<AppCompatButton>(R.id.playerNotesButton)?.isSelected = position == 1
    root?.findViewById<View>(R.id.submitButton)?.visibility = if (position == 0) View.VISIBLE else View.GONE
    viewModel.firstLoad = position == 0
}

/** Submit is offered only when the season has an evaluation. */
fun showEvaluations(root: View?, result: ApiResult<*>) {
    val items = ((result as? ApiResult.Success<*>)?.data as? com.cyrelin.app.ui.common.model.PlayerEvaluationReviewModel)?.data
        ?: ((result as? ApiResult.Success<*>)?.data as? com.cyrelin.app.ui.common.model.PelveRaReviewModel)?.data
        ?: return
    root?.findViewById<View>(R.id.submitButton)?.isEnabled = items.isNotEmpty()
}

/**
 * After a submit the screen shows the server's answer and, saved, goes back to its top. The answer is a single
 * event the screen observes before its tabs, so their own message handlers never get it.
 */
fun submitted(root: View?, result: ApiResult<*>) {
    val message = ((result as? ApiResult.Success<*>)?.data as? SuccessMessage)?.message
        ?: (result as? ApiResult.ApiError)?.apiErrorMessage ?: (result as? ApiResult.ServerError)?.errorMessage
    val messageRes = if (result is ApiResult.Idle) R.string.no_internet_message else null
    root?.context?.showSnackbar(root, message, messageRes, isError = result !is ApiResult.Success<*>)
    if (result is ApiResult.Success<*>) EventBus.getDefault().post(SubmitEvaluation)
}
