package handlers

import android.view.View
import app.training.sessions.AnalysisPlansNavigationArgs
import app.training.sessions.PlayerAnalysisListAdapter
import app.util.navigate
import com.cyrelin.app.R
import extensions.isFreeTrialUser

/** Pro home analysis tile: video analysis or team resources; free-trial users see the plans. */
class PlayerAnalysisListClickListener(
    val kind: Int,
    private val adapter: PlayerAnalysisListAdapter,
    private val holder: PlayerAnalysisListAdapter.PlayerAnalysisListViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        when {
            adapter.preference.getUser().isFreeTrialUser() ->
                view.navigate(R.id.global_action_inAppActivity, AnalysisPlansNavigationArgs(adapter))
            holder.bindingAdapterPosition == 0 -> view.navigate(R.id.action_menuPro_to_videoAnalysisFragment)
            else -> view.navigate(R.id.action_menuPro_to_zaldaNixFragment)
        }
    }
}
