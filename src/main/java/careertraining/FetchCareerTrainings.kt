package careertraining

import app.career.training.CareerTrainingViewModel
import com.cyrelin.app.ui.home.train.career.training.CareerTrainingRequest

/** Loads the training sections of the career session [id] into [CareerTrainingViewModel.trainingsLiveData]. */
suspend fun CareerTrainingViewModel.fetchCareerTrainings(id: Int) {
    trainingsLiveData.value = api.getCareerTraining(CareerTrainingRequest(id = id))
}
