package analysis

import android.view.View
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.VideoAnalysisFilterModel
import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisFragment

/** Puts each filter's choices on its chip (the chip's tag), for the filter sheets. */
class VideoAnalysisFilterHandler(private val fragment: VideoAnalysisFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val filters = (apiResponse as? ApiResult.Success)?.data as? VideoAnalysisFilterModel ?: return
        val view = fragment.view ?: return
        view.tagWith(R.id.typeTextView, filters.type)
        view.tagWith(R.id.topicTextView, filters.topics)
        view.tagWith(R.id.positionTextView, filters.positions)
        view.tagWith(R.id.ageTextView, filters.ageGroups)
    }

    private fun View.tagWith(id: Int, choices: List<*>?) {
        if (!choices.isNullOrEmpty()) findViewById<View>(id)?.tag = choices.toMutableList()
    }
}
