/*
 * Completes a session with its note and posts the API reply to successMessage.
 */
package app.home.pro

import com.cyrelin.app.ui.common.model.ApiRequest

suspend fun ProViewModel.completeSession(sessionId: Int, note : String) {
    successMessage.setValue(api.completeSession(ApiRequest(sessionId = sessionId, sessionNote = note)))
}
