package app.train

import android.view.View
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Shows the server's error message of [error] in place of the content, with a "try again" button for [retry]. */
fun ApiViewStateConstraintLayout.showApiError(error: ApiResult.ApiError, retry: View.OnClickListener) {
    swipeRefreshLayout?.isRefreshing = false
    showState(
        R.drawable.ic_footy_logo, title = context.getString(R.string.server_error_title),
        message = error.apiErrorMessage, buttonTextRes = R.string.button_try_again, listener = retry
    )
}
