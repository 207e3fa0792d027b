/*
 * Writes into the navigation Bundle the id of the rank at the holder's current position, or 0 when
 * that rank or its id is null.
 */
package app.callup

import app.util.orZero
import android.os.Bundle

class RankUserNavigation(
    val adapter: RankAdapter,
    val viewHolder: RankAdapter.RankViewHolder
) : Function1<Bundle, Unit> {
    override fun invoke(bundle: Bundle) {
        val position = viewHolder.adapterPosition
        val rank = adapter.ranks[position]
        bundle.putInt("INTENT_EXTRA_USER_ID", (rank?.id).orZero())
    }
}
