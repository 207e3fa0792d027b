package app.supporters

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class RefreshSupportersAction(val fragment: SupporterListFragment) : Lambda(0), Function0<Unit> {
    override fun invoke(){
        SupporterListFragment.defaultPage
        fragment.viewModel.fetchSupporters(isRefresh = true)
    }
}
