/*
 * Fills a navigation Bundle with a team resource's id.
 */
package alerts

import android.os.Bundle
import com.cyrelin.app.ui.common.model.TeamResource

class TeamResourceIdArgs(private val resource: TeamResource) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // The !! throws NullPointerException when zaldaNixId is null.
        bundle.putInt("INTENT_EXTRA_ID", resource.zaldaNixId!!)
    }
}
