/*
 * Forces the filter sheet open at full height each time its layout settles. The peek height of 0
 * means dragging the sheet down reaches the collapsed state, which FilterSheetCallback treats as
 * closing.
 */
package ranking.filter

import android.view.View
import android.view.ViewTreeObserver
import com.cyrelin.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class FilterLayoutListener constructor(
    private val fragment: FilterBottomSheet
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val bottomSheetDialog = fragment.dialog as BottomSheetDialog?
        val bottomSheet =
            bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(FilterSheetCallback(fragment))
        behavior.peekHeight = 0
    }
}
