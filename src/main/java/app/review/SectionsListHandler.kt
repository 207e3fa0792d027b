/*
 * Puts a new list of evaluation sections into the fragment's section adapter. It then posts
 * SdkVersion(1, fragment) to the evaluation recycler view, which runs it later on the UI thread,
 * after the items are set.
 */
package app.review

import androidx.recyclerview.widget.RecyclerView
import app.challenge.create.SdkVersion
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationSection

class SectionsListHandler(private val fragment: PlayerEvaluationRatingsFragment) :
    (List<PlayerEvaluationSection>) -> Unit {
    override fun invoke(sectionsList: List<PlayerEvaluationSection>) {
        fragment.evaluationSectionAdapter.setItems(sectionsList)
        fragment.findViewCached<RecyclerView>(R.id.evaluationRecyclerView).post(
            SdkVersion(
                1,
                fragment
            )
        )
    }
}
