/*
 * Puts the given schedule into a bundle under a fixed key, for use as a bundle-filling function.
 */
package com.cyrelin.app.ui.home.resource.coach

import android.os.Bundle
import com.cyrelin.app.ui.common.model.Schedule

class PlayerTrackingScheduleExtra(private val schedule: Schedule) : (Bundle) -> Unit {
    
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable("INTENT_EXTRA_SCHEDULE", schedule)
    }
}
