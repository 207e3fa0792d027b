package app.home.pro

import android.view.View
import app.training.sessions.ResourceCoachAdapter
import app.util.navigate
import com.cyrelin.app.R

/** Pro home coach tile (case 5 of app.signin.ActionClickListener): player tracking, team or player evaluations. */
class CoachResourceClickListener(private val holder: ResourceCoachAdapter.ResourceCoachViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        view.navigate(
            when (holder.bindingAdapterPosition) {
                1 -> R.id.action_menuPro_to_pelveRaFragment
                2 -> R.id.action_menuPro_to_playerEvaluationFragment
                else -> R.id.action_menuPro_to_trackingFragment
            }
        )
    }
}
