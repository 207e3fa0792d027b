/*
 * Fills the full screen video arguments with the tapped view's tag as URL and controls enabled.
 */
package app.feed

import android.os.Bundle
import android.view.View

class VideoControlNavigatorAlt(
    private val view: View
) : Function1<Bundle, Unit> {
    override fun invoke(bundle: Bundle) {
        bundle.run {
            // as? yields null when the tag is not a String, and that null is stored under the key.
            putString("INTENT_EXTRA_VIDEO_URL", view.tag as? String)
            putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
        }
    }
}
