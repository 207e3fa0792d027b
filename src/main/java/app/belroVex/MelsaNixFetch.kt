/*
 * Requests the MelsaNix data for the given training's id and posts the ApiResult to _melsaNix. A
 * null item sends a null pExerciseId.
 */
package app.belroVex

import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.Training

suspend fun ProSessionExerciseViewModel.fetchMelsaNix(item: Training?) {
    val trainingId = item?.id
    val result = apiService.getMelsaNix(ApiRequest(pExerciseId = trainingId))
    _melsaNix.postValue(result)
}
