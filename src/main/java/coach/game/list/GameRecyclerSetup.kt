/*
 * Sets up the fragment's game list with a vertical LinearLayoutManager, the fragment's gameAdapter
 * and a top inset of 8 dp.
 */
package coach.game.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.resource.coach.game.GameFragment
import app.util.dpToPx

class GameRecyclerSetup(val fragment: GameFragment) : (RecyclerView) -> kotlin.Unit {
    override fun invoke(recyclerView: RecyclerView) {
        recyclerView.setLayoutManager(LinearLayoutManager(fragment.requireContext()))
        recyclerView.setAdapter(fragment.gameAdapter)
        val paddingTop = 8.dpToPx()
        recyclerView.setPadding(recyclerView.getPaddingLeft(), paddingTop, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom())
        // With clipping off, items scroll through the top padding instead of being cut at its
        // edge.
        recyclerView.setClipToPadding(false)
    }
}
