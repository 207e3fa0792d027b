/*
 * Writes the congratulations title and the video upload message from the fragment's resources into
 * the given bundle in place, replacing any values already under those keys.
 */
package app.uploadvideo

import android.os.Bundle
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.challenge.create.uploadvideo.UploadVideoFragment

class ChallengeCompleteNavigator(private val fragment: UploadVideoFragment) : (Bundle) -> Unit {
    override fun invoke(param: Bundle) {
        val bundle: Bundle = param
        val stringResource = fragment.getString(R.string.label_congratulations)
        bundle.putString("INTENT_EXTRA_TITLE", stringResource)
        val message = fragment.getString(R.string.msg_video_upload)
        bundle.putString("INTENT_EXTRA_INFO", message)
    }

}
