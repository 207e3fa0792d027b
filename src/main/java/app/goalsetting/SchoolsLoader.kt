package app.goalsetting

import android.util.SparseBooleanArray
import app.network.ApiResult
import com.cyrelin.app.ui.common.model.ApiRequest

/**
 * Loads one page of the college-prep school list into [GoalSettingViewModel.schools], with the filters chosen in the
 * filter sheets: divisions ([GoalSettingViewModel.expandedCollegeItems]), gender ([GoalSettingViewModel.schoolSearchQuery]),
 * sizes ([GoalSettingViewModel.sizeStateSelections]) and states ([GoalSettingViewModel.expandedSchools]).
 */
suspend fun getSchools(viewModel: GoalSettingViewModel, search: String) {
    with(viewModel) {
        val result = api.getSchoolList(
            userId,
            ApiRequest(
                page = schoolPage, pagesize = 20, search = search.takeIf { it.isNotEmpty() },
                division = expandedCollegeItems.selectedIds(), gender = schoolSearchQuery?.takeIf { it.isNotEmpty() },
                size = sizeStateSelections.selectedIds(), state = expandedSchools.selectedIds()
            )
        )
        if (result is ApiResult.Success) canLoadMoreSchools = (result.data?.nextPage ?: 0) > 0
        schools.value = result
    }
}

/** The ids selected in a filter, comma-separated; null when none is. */
private fun SparseBooleanArray.selectedIds(): String? =
    (0 until size()).filter { valueAt(it) }.map { keyAt(it) }.takeIf { it.isNotEmpty() }?.joinToString(",")
