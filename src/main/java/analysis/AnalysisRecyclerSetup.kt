package analysis

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisFragment

class AnalysisRecyclerSetup(private val fragment: VideoAnalysisFragment) : (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = fragment.videoAnalysisAdapter
    }
}
