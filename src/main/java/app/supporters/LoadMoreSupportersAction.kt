/*
 * Callback that asks the fragment's view model to fetch more supporters, passing isLoadMore =
 * true.
 */
package app.supporters

import kotlin.jvm.internal.Lambda

class LoadMoreSupportersAction(val fragment: SupporterListFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(){
        SupporterListFragment.defaultPage
        fragment.viewModel.fetchSupporters(isLoadMore = true)
    }
}
