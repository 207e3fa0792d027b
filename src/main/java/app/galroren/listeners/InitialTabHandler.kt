/*
 * Gives the passed RecyclerView a linear layout, then restores the fragment's selected tab by
 * clicking the matching button.
 */
package app.galroren.listeners

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import kotlin.jvm.internal.Lambda

class InitialTabHandler(val fragment: CollagePrepFragment) :
    Lambda<Unit>(1),
    Function1<RecyclerView, Unit> {
    override fun invoke(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Values 1 to 3 pick the resource, schools and checklist buttons, whose performClick runs
        // their click listeners as if tapped; any other value clicks nothing.
        when (fragment
            .viewModel
            .selectedTab) {
            1 -> (fragment
                    .findCachedViewById(R.id.resourceButton) as AppCompatButton).performClick()

            2 -> (fragment
                    .findCachedViewById(R.id.schoolsButton) as AppCompatButton).performClick()

            3 -> (fragment
                    .findCachedViewById(R.id.checklistButton) as AppCompatButton).performClick()
        }
    }
}
