/*
 * Fills a navigation Bundle with the id and name of the category at the clicked holder's position.
 * Each value is written only if it is non-null, so a null id leaves INTENT_EXTRA_TYPE_ID absent
 * rather than set to a default.
 */
package app.training.sessions

import android.os.Bundle

class ProCategoryNavigationArgs(
    private val adapter: ProCategoryAdapter,
    private val holder: ProCategoryAdapter.ProCategoryViewHolder
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        adapter.categories[holder.bindingAdapterPosition]?.id?.let {
            bundle.putInt(

                    "INTENT_EXTRA_TYPE_ID",

                    it
                )
        }
        adapter.categories[holder.bindingAdapterPosition]?.name?.let {
            bundle.putString(

                    "INTENT_EXTRA_NAME",

                    it
                )
        }
    }
}
