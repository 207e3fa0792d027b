/*
 * Fills a Bundle with the user id at the holder's current adapter position, stored as an Int,
 * skipping null entries or ids.
 */
package app.supporters

import android.os.Bundle

class SupporterUserIdBundler(private val adapter: SupporterAdapter, private val holder: SupporterAdapter.SupporterViewHolder) : Function1<Bundle,Unit> {

    override fun invoke(bundle: Bundle) {
        adapter.users[holder.adapterPosition]?.id?.let { userId ->
            bundle.putInt("INTENT_EXTRA_USER_ID", userId.toInt())
        }
    }
}
