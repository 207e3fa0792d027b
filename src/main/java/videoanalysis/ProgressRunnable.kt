package videoanalysis

import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisDetailsFragment

/** Moves the analysis player's seek bar and times on every second while the screen shows. */
class ProgressRunnable(private val kind: Int, private val fragment: VideoAnalysisDetailsFragment) : Runnable {
    override fun run() {
        if (fragment.view == null) return
        fragment.updateProgress()
        fragment.handler.postDelayed(this, 1000L)
    }
}
