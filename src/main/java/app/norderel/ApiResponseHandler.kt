package app.norderel

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Answer
import com.cyrelin.app.ui.common.model.IDPPlanModel
import com.cyrelin.app.ui.home.resource.goal.setting.idp.preseason.NordeRelFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/**
 * Shows the pre-season plan: questions of section 1 and 3 get one answer each, section 2's questions get as many
 * answer fields as the question's `fields`.
 */
class ApiResponseHandler(private val fragment: NordeRelFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout? ?: return
        when (apiResponse) {
            is ApiResult.Loading -> layout.showLoading(emptyList<Int>())
            is ApiResult.Success -> {
                val plans = (apiResponse.data as IDPPlanModel?)?.data.orEmpty()
                fragment.section1PlanAdapter.clear()
                fragment.section2PlanAdapter.clear()
                fragment.section3PlanAdapter.clear()
                fragment.section1PlanAdapter.setItems(plans.filter { it.sectionId == 1 })
                fragment.section2PlanAdapter.setItems(plans.filter { it.sectionId == 2 }.onEach { plan ->
                    plan.sectionFields = List(plan.fields?.toIntOrNull() ?: 0) { plan.answer?.getOrNull(it) ?: Answer() }
                })
                fragment.section3PlanAdapter.setItems(plans.filter { it.sectionId == 3 })
                if (plans.isEmpty()) {
                    layout.showState(message = apiResponse.successMessage, buttonTextRes = R.string.button_refresh)
                } else {
                    layout.showContent(emptyList<Int>())
                }
            }
            is ApiResult.ApiError, is ApiResult.ServerError -> layout.showState(
                titleRes = R.string.server_error_title,
                message = (apiResponse as? ApiResult.ServerError)?.errorMessage
                    ?: (apiResponse as? ApiResult.ApiError)?.apiErrorMessage,
                buttonTextRes = R.string.button_try_again
            )
            is ApiResult.Idle -> layout.showState(
                iconRes = R.drawable.ic_no_internet_24dp,
                titleRes = R.string.no_internet_title,
                messageRes = R.string.no_internet_message,
                buttonTextRes = R.string.button_try_again,
                isNetworkError = true
            )
            else -> Unit
        }
    }
}
