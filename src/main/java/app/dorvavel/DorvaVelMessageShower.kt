/*
 * Shows a string resource, given by id, as an error snackbar on the dialog's progress layout; the
 * dialog must already have a context and a view.
 */
package app.dorvavel

import com.cyrelin.app.R
import com.cyrelin.app.ui.home.train.skill.DorvaVelDialog
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.showSnackbar

class DorvaVelMessageShower(private val dialog: DorvaVelDialog): (Int) -> Unit {
    override fun invoke(message: Int) {
        dialog.requireContext()
            .showSnackbar(
                dialog.requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout),
                dialog.getString(message),
                isError = true
            )
    }

}
