/*
 * Fills a navigation Bundle with the name, the id and a fixed "learn" type for the section at the
 * holder's adapter position. The position is read when the function is invoked, not when the
 * holder was bound.
 */
package learn.training

import android.os.Bundle

class SectionNavigationBundle(
    private val sectionAdapter: SectionAdapter,
    private val holder: SectionAdapter.SectionViewHolder
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString(
            "INTENT_EXTRA_NAME", sectionAdapter.sections[holder.adapterPosition]?.name
        )
        // A null id is stored as 0.
        bundle.putInt(
            "INTENT_EXTRA_ID", sectionAdapter.sections[holder.adapterPosition]?.id ?: 0
        )
        bundle.putString(
            "INTENT_EXTRA_TYPE", "learn"
        )
    }
}
