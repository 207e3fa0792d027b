/*
 * Callback that, when invoked, makes the details fragment run updateProgress.
 */
package videoanalysis

import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisDetailsFragment

class VideoDetailsRefreshAction(private val fragment: VideoAnalysisDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.updateProgress()
    }

}
