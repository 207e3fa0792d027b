/*
 * Supplies an EvaluationViewModel from Koin, owned by the parent fragment, so fragments under the
 * same parent share one instance.
 */
package app.review

import androidx.fragment.app.Fragment
import app.evaluation.EvaluationViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class EvaluationViewModelProvider(
    private val fragment: Fragment,
    private val parentProvider: () -> Fragment,
) : () -> EvaluationViewModel {
    /**
     * parentProvider runs only when Koin asks for the owner.
     */
    override operator fun invoke(): EvaluationViewModel =
        fragment.getViewModel<EvaluationViewModel>(
            owner = { ViewModelOwner.from(parentProvider()) },
        )
}
