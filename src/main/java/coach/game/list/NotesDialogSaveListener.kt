/*
 * Save button handler for a notes dialog: it writes the edited text into the notes of the player
 * row that the anchor view points at, refreshes that list and closes the dialog. The anchor view's
 * tag must hold the row index, as PlayerStatsAdapter sets it, and type picks the game list (0) or
 * the practice list (any other value).
 */
package coach.game.list

import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.Input
import com.cyrelin.app.ui.common.model.Player
import com.cyrelin.app.ui.home.resource.coach.game.GameFragment
import com.cyrelin.app.ui.home.resource.coach.practice.PracticeFragment

import app.util.textValue

class NotesDialogSaveListener(val fragment: BaseFragment, val anchorView: View, val dialog: Dialog, val notesEditText: EditText, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val player = (this.fragment as GameFragment).gameAdapter.items.getOrNull(this.anchorView.tag as Int)
                // Reuses the player's first Input so its attendance and stats survive, or starts a
                // fresh one; assigning a one-item list below drops any further inputs.
                val input = player?.input?.getOrNull(0) ?: Input()
                this.fragment.gameAdapter.items.getOrNull(this.anchorView.tag as Int)?.let { player: Player ->
                    input.notes = this.notesEditText.textValue()
                    player.input = listOf(input)
                }
                // Runs even when the index has no player, so the dialog closes in every case.
                this.fragment.gameAdapter.notifyDataSetChanged()
                this.dialog.dismiss()
            }
            else -> {
                val player = (this.fragment as PracticeFragment).practiceAdapter.items.getOrNull(this.anchorView.tag as Int)
                val input = player?.input?.getOrNull(0) ?: Input()
                this.fragment.practiceAdapter.items.getOrNull(this.anchorView.tag as Int)?.let { player: Player ->
                    input.notes = this.notesEditText.textValue()
                    player.input = listOf(input)
                }
                this.fragment.practiceAdapter.notifyDataSetChanged()
                this.dialog.dismiss()
            }
        }
    }
}
