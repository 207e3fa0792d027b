package app.home.pro

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.training.sessions.FeaturedSessionAdapter
import app.training.sessions.FeaturedSessionNavigationArgs
import app.util.navigate
import com.cyrelin.app.R

/** Row click of the list adapters that route through one listener; [action] tells which adapter it serves. */
class ProgramClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val action: Int = 0
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // a featured session (Train home): its detail screen
            1 -> view.navigate(
                R.id.action_menuTrain_to_proDrabeVexFragment,
                FeaturedSessionNavigationArgs(
                    adapter as FeaturedSessionAdapter,
                    holder as FeaturedSessionAdapter.FeaturedSessionViewHolder
                )
            )
        }
    }
}
