/*
 * Callback that gives a RecyclerView a vertical linear layout and binds it to the fragment's
 * shared club adapter.
 */
package app.club.details

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.resource.club.details.ClubDetailsFragment

class RecyclerSetup(val fragment: ClubDetailsFragment) : (RecyclerView) -> Unit {
    override fun invoke(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = fragment.clubAdapter
    }
}
