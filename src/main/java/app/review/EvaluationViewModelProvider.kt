package app.review

import androidx.fragment.app.Fragment
import app.evaluation.EvaluationViewModel
import ba.resolveViewModel

class EvaluationViewModelProvider(
    private val fragment: Fragment,
    private val parentProvider: () -> Fragment,
) : () -> EvaluationViewModel {
    override operator fun invoke(): EvaluationViewModel =
        fragment.resolveViewModel(
            viewModelType = EvaluationViewModel::class,
            parentFragment = parentProvider,
        )
}
