/*
 * Hands a new section list to the ratings fragment's adapter, then queues follow-up work on the
 * evaluation list's view to run on a later UI-thread pass.
 */
package app.evaluation.review

import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaSection
import kotlin.jvm.internal.Lambda
import app.challenge.create.SdkVersion

class SectionsUpdateLambda(
    private val fragment: PelveRaRatingsFragment
) : (List<PelveRaSection>) -> Unit {
    override fun invoke(sectionsList: List<PelveRaSection>) {
        fragment.evaluationSectionAdapter.setItems(sectionsList)
        // requireView throws if the fragment has no view, so this must only be invoked while that
        // view exists.
        fragment.requireView().findViewById<RecyclerView>(R.id.evaluationRecyclerView)
            .post(SdkVersion(1, fragment))
    }
}
