/*
 * Acts only on a successful team result. A non-empty team list is stored as a mutable list in the
 * team button's tag, the progress layout switches to its content, and pull-to-refresh is enabled
 * only when teams came back.
 */
package app.evaluation

import androidx.appcompat.widget.AppCompatButton
import app.network.ApiResult
import app.util.DebugLog
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TeamModel
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

// Handles the team API state: stores the teams on the team button and shows the content.
class TeamStateHandler(
    private val fragment: PlayerEvaluationFragment
) : (ApiResult<*>) -> Unit {
    override fun invoke(state: ApiResult<*>) {
        DebugLog.log("${fragment.javaClass.simpleName} ::: teamApiState")

        when (state) {
            is ApiResult.Success<*> -> {
                (state.data as TeamModel?)?.let { response ->
                    if (!response.data.isNullOrEmpty()) {
                        // requireView throws when the fragment has no view, so this must run while
                        // the view exists.
                        fragment.requireView().findViewById<AppCompatButton>(R.id.teamButton).tag =
                            response.data.orEmpty().toMutableList()
                    }

                    val progressLayout = fragment.requireView()
                        .findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    progressLayout.showContent(emptyList())

                    fragment.requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                        .swipeRefreshLayout?.isEnabled = !response.data.isNullOrEmpty()
                }
            }
            is ApiResult.Loading -> { }
            else -> { }
        }
    }
}
