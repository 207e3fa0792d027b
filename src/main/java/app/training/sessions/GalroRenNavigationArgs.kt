/*
 * Fills a navigation Bundle with a college-prep flag that is always true and a "from" label. The
 * holder's view is used only to look up that string resource.
 */
package app.training.sessions

import android.os.Bundle
import com.cyrelin.app.R
import app.util.getString

class GalroRenNavigationArgs(
    private val holder: PlayerAnalysisAdapter.PlayerAnalysisViewHolder
) :

    (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putBoolean(

                "INTENT_EXTRA_IS_COLLEGE_PREP",

                true
        )

        bundle.putString(

                "INTENT_EXTRA_FROM",

                holder.itemView.getString(

                    R.string.label_college_preparation
                )
        )
    }
}
