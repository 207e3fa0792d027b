/*
 * Holds the ranking query and the state of the four filter sheets, and loads rank and call-up
 * results from ApiService into LiveData. Each filter keeps its checked positions in a
 * SparseBooleanArray that FilterBottomSheet seeds and FilterAdapter displays. buildRequest reads
 * one array back into the matching field of the shared RankRequest, and ranks or callUp then send
 * that request starting from page 1.
 */
package ranking.filter

import android.util.SparseBooleanArray
import androidx.core.util.forEach
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.constants.AppConstants
import app.preferences.PreferenceStore
import app.network.ApiResult
import app.network.ApiService
import com.cyrelin.app.ui.common.model.CallUpModel
import com.cyrelin.app.ui.common.model.RankModel
import com.cyrelin.app.ui.home.ranking.rank.RankRequest
import kotlinx.coroutines.launch
import java.util.Locale

class RankingViewModel constructor(
    val api: ApiService,
    val preference: PreferenceStore
) : ViewModel() {

    val ranksLiveData = MutableLiveData<ApiResult<RankModel>>()
    val callUpLiveData = MutableLiveData<ApiResult<CallUpModel>>()

    val durationFilter = SparseBooleanArray()
    val playersFilter = SparseBooleanArray()
    val genderFilter = SparseBooleanArray()
    val ageFilter = SparseBooleanArray()

    var selectedId: Int? = null

    /**
     * This is one mutable request that buildRequest, FilterBottomSheet and the loaders all change
     * in place, so choices made on one sheet persist while the others are used.
     */
    var request = RankRequest(pageSize = 50)

    companion object {
        /** callUp with the decompiled default-arguments mask (ignored: both arguments are given). */
        fun callUp(viewModel: RankingViewModel, tryAgain: Boolean, selectedId: Int?, mask: Int) = viewModel.callUp(tryAgain, selectedId)

        // Lowercases each list entry but compares s as given, returning the first matching index
        // or -1. For example, s "female" in a list of "Male", "Female" gives 1, while "Female"
        // gives -1.
        fun indexOfIgnoreCase(s: String?, list: ArrayList<String>): Int {
            val index = list.map { it.lowercase(Locale.getDefault()) }
                .indexOf(s)
            return if (index < 0) {
                -1
            } else {
                index
            }
        }

        // Walks the keys in ascending order and keeps the last one holding true. So {0:false,
        // 2:true, 3:true} gives 3, and an empty or all-false array gives -1.
        fun getSelectedKey(array: SparseBooleanArray): Int {
            var key = -1
            array.forEach { k, selected ->
                key = if (selected) {
                    k
                } else {
                    key
                }
            }
            return key
        }
    }

    fun buildRequest(filter: String?): RankRequest {
        when (filter) {
            "duration" -> {
                // getOrNull turns the -1 from an empty selection into null, so clearing a sheet
                // clears its field.
                request.duration =
                    AppConstants.timeFilters.getOrNull(getSelectedKey(durationFilter))
                        ?.lowercase(Locale.getDefault())
            }
            "players" -> {
                request.players = AppConstants.teamFilters.getOrNull(getSelectedKey(playersFilter))
                    ?.lowercase(
                        Locale.getDefault()
                    )
            }
            "gender" -> {
                request.gender = AppConstants.genderFilters.getOrNull(getSelectedKey(genderFilter))
                    ?.lowercase(
                        Locale.getDefault()
                    )
            }
            else -> {
                val selected = mutableListOf<String>()
                // Key 0 overrides every other choice: when it is true, only "all" is sent. A
                // missing key 0 reads as false.
                if (ageFilter[0]) {
                    selected.add("all")
                } else {
                    (0 until ageFilter.size()).forEach { i ->
                        val key = ageFilter.keyAt(i)
                        if (ageFilter.valueAt(i)) {
                            // age labels are sent without their "<" and "+" markers
                            selected.add(
                                AppConstants.ageFilters[key].replace("<", "")
                                    .replace("+", "")
                            )
                        }
                    }
                }
                // When no age is checked, the request gets null rather than an empty list.
                request.age = if (selected.isEmpty()) {
                    null
                } else {
                    selected
                }
            }
        }
        return request
    }

    fun hasAnyFilter(): Boolean = !(request.duration.isNullOrEmpty() &&
            request.players.isNullOrEmpty() &&
            request.gender.isNullOrEmpty() &&
            request.age.isNullOrEmpty())

    /**
     * Any name other than the three strings, including "age", checks the age list.
     */
    fun hasFilter(filter: String): Boolean = when (filter) {
        "duration" -> !request.duration.isNullOrEmpty()
        "players" -> !request.players.isNullOrEmpty()
        "gender" -> !request.gender.isNullOrEmpty()
        else -> !request.age.isNullOrEmpty()
    }

    /**
     * Loading is posted synchronously before the launch, and the API result then replaces it.
     * Because of the page reset, every call fetches the first page of the current request.
     */
    fun callUp(tryAgain: Boolean = false, selectedId: Int?) {
        request.page = 1
        callUpLiveData.value = ApiResult.Loading(tryAgain, false)
        viewModelScope.launch {
            callUpLiveData.value = api.getCallUp(selectedId, request)
        }
    }

    fun loadRanks(tryAgain: Boolean = false, userId: Int?) = ranks(tryAgain, userId)

    fun ranks(tryAgain: Boolean = false, selectedId: Int?) {
        request.page = 1
        ranksLiveData.value = ApiResult.Loading(tryAgain, false)
        viewModelScope.launch {
            ranksLiveData.value = api.getRanks(selectedId, request)
        }
    }
}
