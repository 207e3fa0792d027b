/*
 * Requests the exercises for section infoId with type "exercise" and posts the ApiResult to
 * _proSectionExercises, with no Loading state first.
 */
package app.belroVex

import com.cyrelin.app.ui.common.model.ApiRequest

suspend fun ProSessionExerciseViewModel.fetchProSectionExercises(infoId: Int?) {
    val result = apiService.getProSectionExercises(ApiRequest(infoId = infoId, type = "exercise"))
    _proSectionExercises.postValue(result)
}
