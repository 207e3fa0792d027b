/*
 * Prepares the clubs RecyclerView: nested scrolling off, a vertical LinearLayoutManager built from
 * the view's context, and the fragment's clubAdapter attached.
 */
package app.clubs

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.resource.club.ClubsFragment

class ClubsRecyclerSetup(private val fragment: ClubsFragment) : (RecyclerView) -> Unit {
    override fun invoke(v: RecyclerView) {
        val view: RecyclerView = v
        view.setNestedScrollingEnabled(false)
        view.setLayoutManager(LinearLayoutManager(view.getContext()))
        view.setAdapter(fragment.clubAdapter)
    }

}
