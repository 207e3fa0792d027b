/*
 * Marks every given user with isSupport = 1 and hands the list to the fragment's adapter through
 * setItems.
 */
package app.supporters

import com.cyrelin.app.ui.common.model.SupporterUser
import kotlin.jvm.internal.Lambda

class SupportingListUpdater(val fragment: SupporterListFragment) : Lambda<Unit>(1), Function1<List<SupporterUser>, Unit> {
    override fun invoke(list: List<SupporterUser>){
        list.forEach {
            it.isSupport = 1
        }
        fragment.supporterAdapter.setItems(list)
    }
}
