/*
 * Sends a cancel request for the user program and posts the API reply to createProgramResult.
 */
package app.home.pro

import com.cyrelin.app.ui.common.model.ApiRequest

suspend fun ProViewModel.cancelProgram(userProgramId: Int) {
    createProgramResult.setValue(api.cancelProgram(ApiRequest(userProgramId = userProgramId)))
}
