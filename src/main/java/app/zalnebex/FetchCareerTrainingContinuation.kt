/*
 * Fetches the sessions for id and publishes the result on liveData.
 */
package app.zalnebex

import com.cyrelin.app.ui.home.train.functional.training.ZalneBexRequest

suspend fun ZalneBexViewModel.careerTraining(id: Int) {
    liveData.value = api.fetchZalneBex(ZalneBexRequest(id = id))
}
