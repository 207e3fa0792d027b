/*
 * Fills a Bundle with the extras for a team resource details screen, as a function object the
 * caller applies to the Bundle.
 */
package zaldanix

import android.os.Bundle
import com.cyrelin.app.ui.common.model.TeamResource

class TeamResourceDetailsExtrasSetter(private val from: String?, private val resource: TeamResource) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("INTENT_EXTRA_FROM", from)
        bundle.putString("INTENT_EXTRA_TITLE", resource.title)
        // Here topicName is passed as the subtitle, and docText as the description.
        bundle.putString("INTENT_EXTRA_SUB_TITLE", resource.topicName)
        bundle.putString("INTENT_EXTRA_DESCRIPTION", resource.docText)
        bundle.putString("INTENT_EXTRA_DETAILS", resource.details)
        bundle.putString("INTENT_EXTRA_IMAGE_URL", resource.image)
    }
}
