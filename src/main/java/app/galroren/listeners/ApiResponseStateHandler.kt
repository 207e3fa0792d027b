/*
 * Switches the fragment's progressLayout between loading and content states for each ApiResult of
 * a SuccessMessage request, and on failures also shows an error snackbar anchored to that layout.
 * It is a one-argument function object, so it can be passed wherever an
 * (ApiResult<SuccessMessage>) -> Unit callback is expected. The layout is looked up again on every
 * call, and if it is absent nothing is shown.
 */
package app.galroren.listeners

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlin.jvm.internal.Lambda
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar

/**
 * Handles an API response:
 *  - loading → show progress
 *  - success → hide progress
 *  - error  → hide progress + show error snackbar
 */
class ApiResponseStateHandler(val fragment: CollagePrepFragment)
    : Lambda<Unit>(1), Function1<ApiResult<SuccessMessage>, Unit> {

    override fun invoke(apiResponse: ApiResult<SuccessMessage>) {
        // The cast is to a nullable type, so a missing view gives null and every later call is
        // skipped through ?. instead of throwing.
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?

        when (apiResponse) {
            is ApiResult.Loading -> {
                layout?.showLoading(emptyList())
            }

            is ApiResult.Success -> {
                apiResponse.data?.let {

                }
                layout?.showContent(emptyList())
            }

            is ApiResult.ApiError -> {
                // Progress is cleared first, so the layout is back in its content state when the
                // error appears.
                layout?.showContent(emptyList())

                // The snackbar needs both a context and an anchor view, and the layout supplies
                // both; without a layout the error is not reported.
                layout?.let { v ->
                    v.context?.let {
                        showSnackbar(
                            it,
                            v,
                            apiResponse.apiErrorMessage,
                            isError = true
                        )

                    }
                }
            }

            is ApiResult.ServerError -> {
                layout?.showContent(emptyList())

                layout?.let { v ->
                    v.context?.let {
                        showSnackbar(
                            it,
                            v,
                            apiResponse.errorMessage,
                            isError = true
                        )

                    }
                }
            }

            is ApiResult.Idle -> {
                // Idle is handled like a failed request: the user sees the no-internet string,
                // resolved from the layout.
                layout?.showContent(emptyList())

                layout?.let { v ->
                    v.context?.let {
                        showSnackbar(
                            it,
                            v,
                            v.getString(R.string.no_internet_message),
                            isError = true
                        )
                    }
                }
            }

            else -> {}
        }
    }
}
