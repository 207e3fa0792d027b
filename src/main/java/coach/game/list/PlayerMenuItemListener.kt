/*
 * Popup menu handler that records the chosen item's title as the attendance of the player row
 * indexed by the anchor view's tag, then refreshes the list. A type of 0 targets the game
 * fragment's adapter and any other value targets the practice fragment's; both branches return
 * true to mark the click as handled.
 */
package coach.game.list

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.Input
import com.cyrelin.app.ui.common.model.Player
import com.cyrelin.app.ui.home.resource.coach.game.GameFragment
import com.cyrelin.app.ui.home.resource.coach.practice.PracticeFragment


class PlayerMenuItemListener(val fragment: BaseFragment, val anchorView: View?, val type: Int) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (type) {
            0 -> {
                val player = (this.fragment as GameFragment).gameAdapter.items.getOrNull(this.anchorView?.tag as Int)
                // Keeps the first Input's notes and stats by editing it in place; a player with no
                // input gets a new one, and the one-item list below replaces whatever list was
                // there.
                val input = player?.input?.getOrNull(0) ?: Input()
                this.fragment.gameAdapter.items.getOrNull(this.anchorView?.tag as Int)?.let { player: Player ->
                    input.attendance = menuItem.title.toString()
                    player.input = listOf(input)
                }
                this.fragment.gameAdapter.notifyDataSetChanged()
                return true
            }
            else -> {
                val player = (this.fragment as PracticeFragment).practiceAdapter.items.getOrNull(this.anchorView?.tag as Int)
                val input = player?.input?.getOrNull(0) ?: Input()
                this.fragment.practiceAdapter.items.getOrNull(this.anchorView?.tag as Int)?.let { player: Player ->
                    input.attendance = menuItem.title.toString()
                    player.input = listOf(input)
                }
                this.fragment.practiceAdapter.notifyDataSetChanged()
                return true
            }
        }
    }
}
