package analysis

import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisFragment

class AnalysisSwipeRefreshHandler(private val fragment: VideoAnalysisFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.loadVideoAnalyses(isRefresh = true)
    }
}
