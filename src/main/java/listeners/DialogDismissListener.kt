package listeners

import android.app.Dialog
import android.view.View

/** Closes a notes dialog of the game (kind 0) or practice (kind 1) screen without saving. */
class DialogDismissListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = dialog.dismiss()
}
