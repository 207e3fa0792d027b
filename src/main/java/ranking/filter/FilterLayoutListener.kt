package ranking.filter

import android.view.View
import android.view.ViewTreeObserver
import com.cyrelin.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.a_2

class FilterLayoutListener constructor(
    private val fragment: FilterBottomSheet
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val bottomSheetDialog = fragment.t0 as a_2?
        val bottomSheet =
            bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.y(bottomSheet as View)
        behavior.C(BottomSheetBehavior.STATE_EXPANDED)
        behavior.s(FilterSheetCallback(fragment))
        behavior.B(0)
    }
}
