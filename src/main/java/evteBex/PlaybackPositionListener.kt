package evteBex

import com.cyrelin.app.ui.home.resource.goal.setting.college.resource.ResourceVideoFragment

/** Once the resource's video is ready, its countdown starts over the video's whole [duration]. */
class PlaybackPositionListener(private val fragment: ResourceVideoFragment) : (Long) -> Unit {
    override fun invoke(duration: Long) {
        ResourceVideoFragment.restartTimer(duration, fragment)
    }
}
