/*
 * Supplies an EvaluationViewModel, looked up through the given ViewModelStoreOwner, each time this
 * function object is invoked.
 */
package com.cyrelin.app.ui.home.resource.coach.pelvera

import androidx.lifecycle.ViewModelStoreOwner
import app.evaluation.EvaluationViewModel
import app.util.getViewModel

class DetailViewModelInitializer(private val owner: ViewModelStoreOwner) :
    () -> EvaluationViewModel {
    override fun invoke(): EvaluationViewModel {
        return owner.getViewModel<EvaluationViewModel>()
    }
}
