package listeners

import android.content.DialogInterface

/** A dialog's "no" button: closes the dialog and does nothing else. */
class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = dialog?.dismiss() ?: Unit
}
