/*
 * Handles the result of joining or leaving a featured session and updates that row in the
 * fragment's adapter. The incoming triple carries the ApiResult, the adapter position of the
 * tapped row, and the session as it was when tapped. Loading and error states drive the progress
 * layout and snackbars the same way as in ProApiResponseNavigator.
 */
package app.home.pro

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.ProFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar

class ProSessionToggleHandler(val fragment: ProFragment) :
    Function1<Triple<ApiResult<*>, Int, FeaturedSession?>, Unit> {
    override fun invoke(triple: Triple<ApiResult<*>, Int, FeaturedSession?>) {
        val apiResponse: ApiResult<*> = triple.first

        val progressLayout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

        when (apiResponse) {
            is ApiResult.Loading -> progressLayout?.showLoading()
            is ApiResult.Success<*> -> {
                val data = apiResponse.data

                if (data is SuccessMessage) {
                    progressLayout?.context?.showSnackbar(progressLayout, message = data.message, isError = false)
                }

                if (data != null) {
                    val successMessage: SuccessMessage = data as SuccessMessage

                    val adapter = fragment.proFeaturedSessionAdapter
                    val position = triple.second
                    // The position from the triple must be within adapter.items for this lookup to
                    // succeed.
                    val session = adapter.items[position]
                    if (session != null) {
                        // The new flag is flipped from the tapped snapshot, not from the adapter
                        // item: a snapshot with isJoined 1 gives 0, and any other value or a null
                        // snapshot gives 1.
                        session.isJoined = if (triple.third?.isJoined == 1) 0 else 1
                    }
                    // Notifies only this position, so just the toggled row rebinds, even when the
                    // slot held null.
                    adapter.notifyItemChanged(position)
                }

                progressLayout?.showContent()
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent()

                progressLayout?.context?.showSnackbar(progressLayout, message = null, isError = true)
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent()

                progressLayout?.context?.showSnackbar(progressLayout, message = apiResponse.errorMessage, isError = true)
            }
            is ApiResult.Idle -> {
                progressLayout?.showContent()

                progressLayout?.context?.showSnackbar(progressLayout, message = progressLayout.getString(R.string.no_internet_message), isError = true)
            }
            else -> Unit
        }
    }
}
