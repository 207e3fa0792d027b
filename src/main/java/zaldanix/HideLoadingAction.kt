/*
 * Zero-argument callback that asks the fragment's view model to load the next page.
 */
package zaldanix

import com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixFragment
import kotlin.jvm.internal.Lambda

class HideLoadingAction(private val zaldaNixFragment: ZaldaNixFragment) :
    Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        zaldaNixFragment.viewModel.loadZaldaNix(isLoadMore = true)
    }
}
