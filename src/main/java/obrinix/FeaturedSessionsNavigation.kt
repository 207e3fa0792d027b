package obrinix

import android.os.Bundle

// Fills the navigation arguments with the clicked session and the access level.
internal class FeaturedSessionsNavigation(
    val adapter: FeaturedSessionAdapter,
    val viewHolder: FeaturedSessionAdapter.FeaturedSessionViewHolder,
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            "INTENT_EXTRA_FEATURED_SESSIONS",
            adapter.items[viewHolder.adapterPosition],
        )
        bundle.putBoolean("INTENT_EXTRA_IS_PRO_ACCESS_LEVEL", adapter.isProAccessLevel)
    }
}
