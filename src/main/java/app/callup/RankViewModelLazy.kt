/*
 * Returns the `RankingViewModel` obtained from the given owner, in the form of a lazy-initializer
 * function.
 */
package app.callup

import androidx.lifecycle.ViewModelStoreOwner
import ranking.filter.RankingViewModel
import app.util.getViewModel

class RankViewModelLazy(
    val owner: ViewModelStoreOwner
) : Function0<RankingViewModel> {
    override fun invoke(): RankingViewModel {
        return owner.getViewModel<RankingViewModel>()
    }
}
