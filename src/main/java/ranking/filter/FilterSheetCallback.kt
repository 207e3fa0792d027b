package ranking.filter

import android.view.View
import app.ui.filter.HideFilter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import gj.b_2

class FilterSheetCallback(
    private val fragment: FilterBottomSheet
) : BottomSheetBehavior.c_2() {
    override fun a(bottomSheet: View) {}
    override fun b(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            b_2.b().f(
                HideFilter(
                    fragment.r0()
                        .getBoolean("INTENT_EXTRA_IS_FROM_CALL_UP")
                )
            )
            fragment.y0()
        }
    }
}
