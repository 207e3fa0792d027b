/*
 * Suspends on the sessions fetch for the given training id and publishes the returned result to
 * sessionsLiveData.
 */
package learn.training

import com.cyrelin.app.ui.home.train.learn.training.LearnTrainingRequest

suspend fun LearnTrainingViewModel.LearnTrainingSessionsCoroutine(trainingId: Int) {
    this.sessionsLiveData.value = api.fetchSessions(LearnTrainingRequest("session", trainingId))
}
