/*
 * Fills a Bundle with the extras for a screen opened from a team resource, as a function object
 * the caller applies to the Bundle.
 */
package zaldanix

import android.os.Bundle
import com.cyrelin.app.ui.common.model.TeamResource

class FromTeamResourceExtrasSetter(private val from: String?, private val resource: TeamResource) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putBoolean("INTENT_EXTRA_IS_FROM_TEAM_RESOURCE", true)
        bundle.putString("INTENT_EXTRA_FROM", from)
        bundle.putString("INTENT_EXTRA_TITLE", resource.title)
        bundle.putString("INTENT_EXTRA_DESCRIPTION", resource.topicName)
        // The resource's docUrl goes under the audio-URL key.
        bundle.putString("INTENT_EXTRA_AUDIO_URL", resource.docUrl)
    }
}
