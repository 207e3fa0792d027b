package com.cyrelin.app.ui.home.resource.coach.pelvera

import androidx.lifecycle.ViewModelStoreOwner
import app.evaluation.EvaluationViewModel
import zb.K

class DetailViewModelInitializer(private val owner: ViewModelStoreOwner) :
    () -> EvaluationViewModel {
    override fun invoke(): EvaluationViewModel {
        return owner.K(EvaluationViewModel::class)
    }
}
