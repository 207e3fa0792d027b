/*
 * Fills a navigation Bundle with a team resource's document URL.
 */
package alerts

import android.os.Bundle
import com.cyrelin.app.ui.common.model.TeamResource

class TeamResourceImageArgs(private val resource: TeamResource) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // A null docUrl is stored as a null string value.
        bundle.putString("INTENT_EXTRA_IMAGE", resource.docUrl)
    }
}
