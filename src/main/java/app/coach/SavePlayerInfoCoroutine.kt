/*
 * Serializes the player inputs to JSON and posts them with savePlayerInfo, storing the reply in
 * saveEvent.
 */
package app.coach

import com.cyrelin.app.ui.common.model.Input
import com.cyrelin.app.ui.common.model.PlayerInputRequest
import com.squareup.moshi.Moshi

suspend fun savePlayerInfoCoroutine(viewModel: CoachViewModel, data: MutableList<Input>) {

    // The Moshi instance is fetched from Koin rather than passed in.
    val moshi = org.koin.java.KoinJavaComponent.get<Moshi>(Moshi::class.java)
    val playerDataAdapter = moshi.adapter(List::class.java)
    val json = playerDataAdapter.toJson(data)

    viewModel.saveEvent.value = viewModel.api.savePlayerInfo(PlayerInputRequest(json))
}
