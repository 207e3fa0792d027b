/*
 * A callback that turns each ApiResult state into an update of the fragment's progress layout.
 * Loading shows the spinner. Success refills the fragment's season adapter from the IDPModel
 * payload. ApiError, ServerError and Idle each restore the content view and then show a snackbar.
 * The layout is looked up from the fragment's current view on every call, so when the view is gone
 * the layout is null and the layout calls are skipped, while the Success branch still updates the
 * adapter.
 */
package app.idp.ui

import app.util.showSnackbar
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPModel
import com.cyrelin.app.ui.home.resource.goal.setting.idp.IndividualGoalSettingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class IdpStateHandler(private val fragment: IndividualGoalSettingFragment) :
    (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        // Read response layout from the fragment.
        val layout: ApiViewStateConstraintLayout? = fragment.view?.findViewById(
            R.id.progressLayout
        )
        val viewState = emptyList<Int>()

        when (apiResponse) {
            is ApiResult.Loading -> {
                layout?.showLoading(viewState)
            }

            is ApiResult.Success -> {
                val itemList = apiResponse.data
                itemList?.let {
                    val itemList = (it as IDPModel)
                    // Clearing first means data that is null or empty ends in an empty list rather
                    // than stale items; a null payload skips this block and keeps the old items.
                    fragment.idpSeasonAdapter.clear()
                    if (itemList.data.isNullOrEmpty().not()) {
                        // The check above ensures data is non-null here, so the !! does not throw.
                        fragment.idpSeasonAdapter.setItems(itemList.data?.toList()!!)
                    }

                }

                layout?.showContent(viewState)
            }

            is ApiResult.ApiError -> {
                // Content is restored before the snackbar so the Loading spinner does not stay
                // visible; ApiError passes null as the message.
                layout?.showContent(viewState)
                layout?.let { v ->
                    v.context?.let { context ->
                        showSnackbar(
                            context, v,
                            null, null, true
                        )
                    }
                }
            }

            is ApiResult.ServerError -> {
                layout?.showContent(viewState)

                // ServerError passes its own errorMessage to the snackbar.
                layout?.let { v ->
                    v.context?.let { context ->
                        showSnackbar(
                            context, v,
                            apiResponse.errorMessage, null, true
                        )
                    }
                }
            }

            is ApiResult.Idle -> {
                // Idle is handled as the no-connection case and shows the no_internet_message
                // string.
                layout?.showContent(viewState)
                layout?.let { v ->
                    v.context?.let { context ->
                        showSnackbar(
                            context, v,
                            getString(v, R.string.no_internet_message), null,
                            true
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
