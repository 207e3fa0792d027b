/*
 * Callback that puts the school at the holder's current adapter position into a Bundle under
 * INTENT_EXTRA_SCHOOL.
 */
package app.adapter

import android.os.Bundle

class SchoolBundleInitializer(
    private val adapter: SchoolAdapter,
    private val holder: SchoolAdapter.SchoolViewHolder
) : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            "INTENT_EXTRA_SCHOOL",
            adapter.schools[holder.bindingAdapterPosition]
        )
    }
}
