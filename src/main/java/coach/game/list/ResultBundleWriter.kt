/*
 * Puts the dialog's selectedSchedule, which may be null, into the navigation bundle under
 * INTENT_EXTRA_SCHEDULE.
 */
package coach.game.list

import android.os.Bundle
import com.cyrelin.app.ui.home.resource.coach.game.GameResultDialog

class ResultBundleWriter(val dialog: GameResultDialog) : (Bundle) -> kotlin.Unit {
    override fun invoke(bundle: Bundle) {
        val schedule = dialog.selectedSchedule
        bundle.putParcelable("INTENT_EXTRA_SCHEDULE", schedule)
    }
}
