package videoanalysis

import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisFragment

/** After a failed further page: takes the load-more footer off the analyses list. */
class ListRefresher(private val kind: Int, private val fragment: VideoAnalysisFragment) : Runnable {
    override fun run() {
        fragment.videoAnalysisAdapter.setLoading(false)
    }
}
