package coach.game.list

import androidx.appcompat.widget.AppCompatEditText
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.resource.coach.game.GameResultDialog
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.util.getString
import app.util.showSnackbar
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import mf.u_2
import app.util.hideKeyboard
import app.util.navigate
import app.util.textValue

class GameResultStateHandler(val dialog: GameResultDialog) : Lambda<kotlin.Unit>(1), Function1<ApiResult, kotlin.Unit> {
    override fun invoke(apiResponse: ApiResult) {
        dialog.hideKeyboard(dialog.view)
        val progressLayout = dialog.getCachedView(R.id.progressLayout) as ApiViewStateConstraintLayout?
        if (apiResponse is ApiResult.Loading) {
            progressLayout?.showLoading(u_2.n)
        } else if (apiResponse is ApiResult.Success) {
            val data = apiResponse.getData() as SuccessMessage?
            if (data != null) {
                val schedule = dialog.getSelectedSchedule()
                if (schedule != null) {
                    schedule.setResult((dialog.getCachedView(R.id.resultTextView) as MaterialTextView).textValue())
                }
                dialog.getSelectedSchedule()?.setYou((dialog.getCachedView(R.id.youEditText) as AppCompatEditText).textValue())
                dialog.getSelectedSchedule()?.setOpp((dialog.getCachedView(R.id.oppEditText) as AppCompatEditText).textValue())
                dialog.navigate(R.id.action_gameResultDialog_to_gameFragment, ResultBundleWriter(dialog))
            }
            progressLayout?.showContent(u_2.n)
        } else if (apiResponse is ApiResult.ApiError) {
            progressLayout?.showContent(u_2.n)
            val ctx = progressLayout?.getContext()
            if (ctx != null) {
                showSnackbar(ctx, progressLayout, null, null, true)
            }
        } else if (apiResponse is ApiResult.ServerError) {
            progressLayout?.showContent(u_2.n)
            val ctx = progressLayout?.getContext()
            if (ctx != null) {
                showSnackbar(ctx, progressLayout, apiResponse.getErrorMessage(), null, true)
            }
        } else if (apiResponse is ApiResult.Idle) {
            progressLayout?.showContent(u_2.n)
            val ctx = progressLayout?.getContext()
            if (ctx != null && progressLayout != null) {
                val noInternetMsg = getString(progressLayout, R.string.no_internet_message)
                showSnackbar(ctx, progressLayout, noInternetMsg, null, true)
            }
        }
    }
}
