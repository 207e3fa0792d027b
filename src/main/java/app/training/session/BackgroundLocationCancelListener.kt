/*
 * Supplies a dialog click listener that ignores the click and leaves the dialog alone.
 */
package app.training.session

import android.content.DialogInterface

object BackgroundLocationCancelListener : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        // no-op
    }
}
