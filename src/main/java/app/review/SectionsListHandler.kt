package app.review

import androidx.recyclerview.widget.RecyclerView
import app.challenge.create.SdkVersion
import com.cyrelin.app.R

class SectionsListHandler(private val fragment: PlayerEvaluationRatingsFragment) :
    (List<EvaluationReviewItem>) -> Unit {
    override fun invoke(sectionsList: List<EvaluationReviewItem>) {
        fragment.evaluationSectionAdapter.setItems(sectionsList)
        fragment.findViewCached<RecyclerView>(R.id.evaluationRecyclerView).post(
            SdkVersion(
                1,
                fragment
            )
        )
    }
}
