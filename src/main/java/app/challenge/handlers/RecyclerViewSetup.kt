/*
 * Prepares the exercise RecyclerView with a vertical LinearLayoutManager, 8 dp of bottom padding,
 * nested scrolling turned off and the fragment's header adapter.
 */
package app.challenge.handlers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.challenge.ChallengeFragment
import app.util.dpToPx

class RecyclerViewSetup(
    private val fragment: ChallengeFragment,
) : (RecyclerView) -> Unit {
    override fun invoke(view: RecyclerView) {
        view.context.let {
            view.layoutManager = LinearLayoutManager(view.context)
            // Add bottom padding to the list
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 8.dpToPx())
        }
        // With nested scrolling off, the list does not pass its scroll events to a
        // nested-scrolling parent.
        view.isNestedScrollingEnabled = false

        view.adapter = fragment.exerciseChallengeHeaderAdapter
    }
}
