/*
 * Triggers the activity's back navigation only when the result pair's second value is true; a
 * false result does nothing.
 */
package app.fullscreen.playback

import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import kotlin.jvm.internal.Lambda

class BackPressOnResultLambda(
    private val activity: FullScreenVideoActivity
) : Lambda<Unit>(1), (Pair<*, Boolean>) -> Unit {
    override fun invoke(it: Pair<*, Boolean>) {
        if (it.second) activity.onBackPressed()
    }
}
