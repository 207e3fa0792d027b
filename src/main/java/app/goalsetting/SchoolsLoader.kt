package app.goalsetting

import app.network.ApiResult
import com.cyrelin.app.ui.common.model.ApiRequest

/** Loads one page of the college-prep school list into [GoalSettingViewModel.schools]. */
suspend fun getSchools(viewModel: GoalSettingViewModel, search: String) {
    with(viewModel) {
        val result = api.getSchoolList(
            userId,
            ApiRequest(page = schoolPage, pagesize = 20, search = search.takeIf { it.isNotEmpty() })
        )
        if (result is ApiResult.Success) canLoadMoreSchools = (result.data?.nextPage ?: 0) > 0
        schools.value = result
    }
}
