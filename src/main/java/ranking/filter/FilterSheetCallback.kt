/*
 * Closes the filter sheet once it is dragged to the collapsed state, first posting HideFilter with
 * the call-up flag from the sheet's arguments. Sliding and all other states are ignored.
 */
package ranking.filter

import android.view.View
import app.ui.filter.HideFilter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus

class FilterSheetCallback(
    private val fragment: FilterBottomSheet
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            EventBus.getDefault().post(
                HideFilter(
                    fragment.requireArguments()
                        .getBoolean("INTENT_EXTRA_IS_FROM_CALL_UP")
                )
            )
            fragment.dismiss()
        }
    }
}
