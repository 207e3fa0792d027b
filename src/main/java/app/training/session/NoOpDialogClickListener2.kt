package app.training.session

import android.content.DialogInterface

object NoOpDialogClickListener2 : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        // no-op
    }
}
