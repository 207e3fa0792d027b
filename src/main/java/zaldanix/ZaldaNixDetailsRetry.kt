/*
 * A no-argument callback that calls the fragment's updatePlaybackProgress each time it runs.
 */
package zaldanix

import com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixDetailsFragment
class ZaldaNixDetailsRetry(private val fragment: ZaldaNixDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.updatePlaybackProgress()
    }
}
