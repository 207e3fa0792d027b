package coach.game.list

import android.os.Bundle
import com.cyrelin.app.ui.home.resource.coach.game.GameResultDialog
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ResultBundleWriter(val dialog: GameResultDialog) : Lambda<kotlin.Unit>(1), Function1<Bundle, kotlin.Unit> {
    override fun invoke(bundle: Bundle) {
        val schedule = dialog.getSelectedSchedule()
        bundle.putParcelable("INTENT_EXTRA_SCHEDULE", schedule)
    }
}
