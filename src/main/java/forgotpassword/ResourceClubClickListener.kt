package forgotpassword

import android.view.View
import app.training.sessions.ResourceClubAdapter
import app.training.sessions.SessionTypeNavigationArgs
import app.util.navigate
import com.cyrelin.app.R

/** Pro home club tile: opens the club resources of the tile's type (philosophy, sessions, resources). */
class ResourceClubClickListener(
    val kind: Int,
    private val holder: ResourceClubAdapter.ResourceClubViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        view.navigate(R.id.action_menuPro_to_clubsFragment, SessionTypeNavigationArgs(holder))
    }
}
