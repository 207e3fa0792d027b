package app.evaluation.review

import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaSection
import kotlin.jvm.internal.Lambda
import videoanalysis.IndexedRunnable

class SectionsUpdateLambda(
    private val fragment: PlayerEvaluationFragment2
) : Lambda<Unit>(1), (List<PelveRaSection>) -> Unit {
    override fun invoke(sectionsList: List<PelveRaSection>) {
        fragment.evaluationSectionAdapter.setItems(sectionsList)
        fragment.requireView().findViewById<RecyclerView>(R.id.evaluationRecyclerView)
            .post(IndexedRunnable(1, fragment))
    }
}
