/*
 * When the sheet reaches STATE_COLLAPSED, posts HideProgramOptions with the adapter's current
 * selectedOption and dismisses the sheet; all other states are ignored.
 */
package createprogram

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.filter.HideProgramOptions
import org.greenrobot.eventbus.EventBus

class ProgramOptionsSheetCallback(val sheet: ProgramOptionsBottomSheet) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(view: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                // Posted before dismiss, while optionsAdapter is still set.
                EventBus.getDefault().post(HideProgramOptions(sheet.optionsAdapter.selectedOption))
                sheet.dismiss()
            }
        }
    }

    /**
     * Slide progress is ignored.
     */
    override fun onSlide(view: View, slideOffset: Float) {
    }
}
