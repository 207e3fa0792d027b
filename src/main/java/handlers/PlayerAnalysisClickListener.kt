package handlers

import android.view.View
import app.training.sessions.GalroRenNavigationArgs
import app.training.sessions.PlayerAnalysisAdapter
import app.training.sessions.ProgramPlansNavigationArgs
import app.util.navigate
import com.cyrelin.app.R
import extensions.isFreeTrialUser

/** Pro home goal-setting tile: the individual development program (its seasons) or college prep; free-trial users see the plans. */
class PlayerAnalysisClickListener(
    private val adapter: PlayerAnalysisAdapter,
    private val holder: PlayerAnalysisAdapter.PlayerAnalysisViewHolder,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when {
            adapter.preference.getUser().isFreeTrialUser() ->
                view.navigate(R.id.global_action_inAppActivity, ProgramPlansNavigationArgs(adapter))
            holder.bindingAdapterPosition == 0 -> view.navigate(R.id.action_menuPro_to_individualGoalSettingFragment)
            else -> view.navigate(R.id.action_menuPro_to_collagePrepFragment, GalroRenNavigationArgs(holder))
        }
    }
}
