package app.belroVex

import android.os.Bundle

/** The clicked section and its category's title, for the section's exercise preview (AlvoZoPreviewFragment). */
class SectionNavigationExtras(
    private val adapter: SectionAdapter,
    private val holder: SectionAdapter.ViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable("INTENT_EXTRA_SECTION", adapter.sections.getOrNull(holder.bindingAdapterPosition))
        bundle.putString("INTENT_EXTRA_NAME", adapter.title)
    }
}
