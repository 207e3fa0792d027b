/*
 * Dialog button listener that does nothing, used for Cancel buttons.
 */
package app.training.session

import android.content.DialogInterface

object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, position: Int) {}
}
