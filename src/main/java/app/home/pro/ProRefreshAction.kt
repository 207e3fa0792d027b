/*
 * Calls the fragment view model's loadData(true), as a no-argument callback.
 */
package app.home.pro

import com.cyrelin.app.ui.home.pro.ProFragment

class ProRefreshAction(val fragment: ProFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.loadData(true)
    }
}
