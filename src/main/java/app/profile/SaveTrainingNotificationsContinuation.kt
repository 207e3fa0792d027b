/*
 * Wraps the given notification list in a model, sends it through apiService, and stores the
 * response in the view model's result.
 */
package app.profile

import com.cyrelin.app.ui.common.model.TrainingNotification
import com.cyrelin.app.ui.common.model.TrainingNotificationModel

suspend fun ProfileViewModel.saveTrainingNotifications(request: MutableList<TrainingNotification>) {
    // Suspends until the service call returns; if it throws, the exception reaches the caller and
    // result keeps its old value.
    result.value = apiService.saveTrainingNotifications(TrainingNotificationModel(request))
}
