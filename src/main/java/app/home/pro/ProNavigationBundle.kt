/*
 * Builds the navigation extras for a tapped program row. It marks the origin as pro, passes the
 * adapter's from value, and copies the title, details and video of the program at the holder's
 * current position.
 */
package app.home.pro

import android.os.Bundle

/** Fills the navigation extras with the program at the clicked holder's position. */
class ProNavigationBundle(val adapter : ProgramAdapter, val holder : ProgramAdapter.ProgramViewHolder) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putBoolean("INTENT_EXTRA_IS_FROM_PRO", true)
        bundle.putString("INTENT_EXTRA_FROM", adapter.from)
        // Each lookup reads bindingAdapterPosition again. A null program entry puts null strings
        // rather than failing.
        bundle.putString("INTENT_EXTRA_TITLE", adapter.programs[holder.bindingAdapterPosition]?.title)
        bundle.putString("INTENT_EXTRA_DETAILS", adapter.programs[holder.bindingAdapterPosition]?.details)
        bundle.putString("INTENT_EXTRA_VIDEO_URL", adapter.programs[holder.bindingAdapterPosition]?.video)
    }
}
