/*
 * Forces a fragment's bottom sheet dialog fully open when its view tree reports a global layout,
 * running on each layout pass while it stays registered. The type decides which fragment class the
 * owner is cast to: 0 for ImagePickerDialogFragment, any other value for
 * ProgramOptionsBottomSheet, which also gets a ProgramOptionsSheetCallback on its behavior. A peek
 * height of 0 leaves nothing of the sheet showing once it collapses.
 */
package app.challenge.create

import android.view.View
import android.view.ViewTreeObserver
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import createprogram.ProgramOptionsBottomSheet
import createprogram.ProgramOptionsSheetCallback

/**
 * Expands the bottom sheet of [owner] once laid out.
 * [type] 0 is used by [ImagePickerDialogFragment], any other value by [ProgramOptionsBottomSheet].
 */
class BottomSheetExpander(
    val owner: BaseBottomSheetFragment,
    val type: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (type) {
            0 -> {
                val dialog = (owner as ImagePickerDialogFragment).dialog as BottomSheetDialog?

                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as View
                // The dialog and its design_bottom_sheet view must already exist here, because a
                // null from either fails the non-null cast on the line above.
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.peekHeight = 0
            }

            else -> {
                val dialog =
                    (owner as ProgramOptionsBottomSheet).dialog as BottomSheetDialog?
                val bottomSheet =
                    dialog?.findViewById<View>(R.id.design_bottom_sheet) as View
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // The callback gets the owner, so it can act on the same sheet fragment when the
                // sheet changes state.
                behavior.addBottomSheetCallback(ProgramOptionsSheetCallback(owner))
                behavior.peekHeight = 0
            }
        }
    }
}
