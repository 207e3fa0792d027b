/*
 * Passes totalHours to the fragment only when a result succeeds and converts to
 * TrainingHoursModel. Loading, errors and failed conversions change nothing.
 */
package app.profile

import app.network.ApiResult
import com.cyrelin.app.ui.common.model.TrainingHoursModel
import com.cyrelin.app.ui.profile.NewProfileFragment

internal class TrainingHoursObserver(private val profileFragment: NewProfileFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(it: ApiResult<*>) {
        when (it) {
            is ApiResult.Success<*> -> it.getResultsConvert<TrainingHoursModel>()?.let {
                profileFragment.setTrainingHours(it.totalHours)
            }
            else -> {}
        }
    }

}
