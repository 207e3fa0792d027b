package app.belroVex

import app.network.ApiResult
import app.train.showApiError
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.BelroVex
import com.cyrelin.app.ui.common.model.ProCategorySectionModel
import com.cyrelin.app.ui.home.pro.session.category.ProCategorySectionFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Shows a pro session's sections (ProCategorySectionFragment): its header from the opened session, then the list. */
class SectionResponseObserver(private val fragment: ProCategorySectionFragment) :
    (ApiResult<ProCategorySectionModel>) -> Unit {

    override fun invoke(response: ApiResult<ProCategorySectionModel>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout) ?: return
        when (response) {
            is ApiResult.Loading -> layout.showLoading()
            is ApiResult.Idle -> layout.showState(
                iconRes = R.drawable.ic_no_internet_24dp,
                titleRes = R.string.no_internet_title,
                messageRes = R.string.no_internet_message,
                buttonTextRes = R.string.button_try_again,
                listener = fragment,
                isNetworkError = true
            )
            is ApiResult.ServerError -> layout.showState(
                titleRes = R.string.server_error_title,
                message = response.errorMessage,
                buttonTextRes = R.string.button_try_again,
                listener = fragment
            )
            is ApiResult.ApiError -> layout.showApiError(response, fragment)
            is ApiResult.Success -> {
                fragment.requireArguments().getParcelable<BelroVex>("INTENT_EXTRA_PRO_SESSION")?.let {
                    ProCategorySectionFragment.bindCategory(fragment, it)
                }
                val sections = response.data?.data.orEmpty().flatMap { it.sections.orEmpty() }
                val adapter = layout.recyclerView?.adapter as? SectionAdapter
                adapter?.clear()   // each answer is the whole list (a first page): it replaces the rows shown
                ViewStateRunnable(adapter, sections, layout, response, fragment, emptyList<Int>()).run()
            }
            else -> Unit
        }
    }
}
