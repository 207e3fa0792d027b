/*
 * Fills a navigation Bundle with the featured session at the clicked holder's current adapter
 * position, plus the adapter's pro-access flag.
 */
package app.training.sessions

import android.os.Bundle

class FeaturedSessionNavigationArgs(
    private val adapter: FeaturedSessionAdapter,
    private val holder: FeaturedSessionAdapter.FeaturedSessionViewHolder
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        // The position is read when the Bundle is filled, not when the holder was bound.
        bundle.putParcelable(
                "INTENT_EXTRA_FEATURED_SESSIONS",
                adapter.sessions[holder.bindingAdapterPosition]
        )

        bundle.putBoolean(

                "INTENT_EXTRA_IS_PRO_ACCESS_LEVEL",

                adapter.isProAccessLevel
        )
    }
}
