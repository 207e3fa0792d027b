/*
 * Attaches the fragment's program adapter to a recycler with a vertical linear layout and installs
 * the row-click handler. The handler picks a destination from the clicked program's type and
 * passes navigate the matching argument builder.
 */
package app.player

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.util.navigate
import com.cyrelin.app.ui.home.resource.player.PlayerFragment

internal class PlayerRecyclerSetup(private val fragment: PlayerFragment) :
    (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = fragment.playerProgramAdapter
        // a program row opens its player (video, audio) or its details
        fragment.playerProgramAdapter.onItemClick = { view, position ->
            val adapter = fragment.playerProgramAdapter
            val holder = recyclerView.getChildViewHolder(view) as PlayerProgramAdapter.PlayerProgramViewHolder
            when (adapter.getItem(position)?.type) {
                "Video" -> view.navigate(R.id.resourceVideoFragment, VideoArgsBuilder(adapter, holder))
                "Audio" -> view.navigate(R.id.audioPlayerFragment, AudioArgsBuilder(adapter, holder))
                else -> view.navigate(R.id.resourceDetailsFragment, ProgramDetailArgsBuilder(adapter, holder))
            }
        }
    }
}
