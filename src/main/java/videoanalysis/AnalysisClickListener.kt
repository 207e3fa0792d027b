package videoanalysis

import android.os.Bundle

/** The arguments of the analysis a row shows, for its details screen. */
class AnalysisClickListener(
    private val adapter: AnalysisAdapter,
    private val holder: AnalysisAdapter.AnalysisHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putInt("INTENT_EXTRA_ID", adapter.getItem(holder.bindingAdapterPosition)?.videoAnalysisId ?: 0)
    }
}
