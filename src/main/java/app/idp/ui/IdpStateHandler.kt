package app.idp.ui

import app.util.showSnackbar
import app.common.util.ViewState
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
        val viewState = ViewState.Content

        when (apiResponse) {
            is ApiResult.Loading -> {
                layout?.applyViewState(viewState)
            }

            is ApiResult.Success -> {
                val itemList = apiResponse.data
                itemList?.let {
                    val itemList = (it as IDPModel)
                    fragment.idpSeasonAdapter.clear()
                    if (itemList.data.isNullOrEmpty().not()) {
                        fragment.idpSeasonAdapter.addAll(itemList.data?.toList()!!)
                    }

                }

                layout?.setViewState(viewState)
            }

            is ApiResult.ApiError -> {
                layout?.setViewState(viewState)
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
                layout?.setViewState(viewState)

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
                layout?.setViewState(viewState)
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
        }
    }
}
