/*
 * Turns each API result for a featured-session action into progress and snackbar feedback on
 * ProDrabeVexFragment. Only the first element of the incoming Triple is read, and the other two
 * are ignored. The progress layout is looked up from the fragment's current view on each call.
 * When there is no view, every UI step is skipped, but a successful result still updates the
 * session.
 */
package app.drabevex

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.session.featured.ProDrabeVexFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar

class DrabeVexStateObserver(
    private val fragment: ProDrabeVexFragment
) : Function1<Triple<ApiResult<SuccessMessage?>?, *, *>, Unit> {

    override fun invoke(triple: Triple<ApiResult<SuccessMessage?>?, *, *>) {
        val state = triple.first
        val progressLayout = fragment.view
            ?.findViewById<ApiViewStateConstraintLayout?>(R.id.progressLayout)

        // Loading switches the layout to its loading state. Every other handled state returns the
        // layout to its content, either before or after any snackbar.
        when (state) {
            is ApiResult.Loading -> progressLayout?.showLoading(emptyList())

            is ApiResult.Success -> {
                val message = state.data

                if (message != null && progressLayout != null) {
                    progressLayout.context?.showSnackbar(
                        message = message.message,
                        isError = false,
                        view = progressLayout
                    )
                }

                // A non-null payload toggles isJoined: 1 becomes 0, and any other value, such as 0
                // or 2, becomes 1. refreshSessionState is called only after the flag has changed.
                if (state.data != null) {
                    fragment.featuredSession?.let { session ->
                        session.isJoined = if (session.isJoined == 1) 0 else 1
                    }
                    fragment.refreshSessionState()
                }

                progressLayout?.showContent(emptyList())
            }

            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())

                if (progressLayout != null) {
                    // An ApiError passes no message text, unlike ServerError, which passes its
                    // errorMessage.
                    progressLayout.context?.showSnackbar(
                        message = null,
                        isError = true,
                        view = progressLayout
                    )
                }
            }

            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())

                if (progressLayout != null) {
                    progressLayout.context?.showSnackbar(
                        message = state.errorMessage,
                        isError = true,
                        view = progressLayout
                    )
                }
            }

            is ApiResult.Idle -> {
                progressLayout?.showContent(emptyList())

                // Idle is reported to the user as a missing internet connection.
                if (progressLayout != null) {
                    progressLayout.context?.showSnackbar(
                        message = progressLayout.getString(R.string.no_internet_message),
                        isError = true,
                        view = progressLayout
                    )
                }
            }

            else -> Unit
        }
    }
}
