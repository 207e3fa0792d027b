/*
 * Configures a recycler view to show the fragment's team adapter as a vertical list, using a new
 * linear layout manager built from the view's context.
 */
package app.pelvera

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaFragment

class TeamRecyclerSetup(private val fragment: PelveRaFragment): (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        val linearLayoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = fragment.pelveRaAdapter
    }

}
