/*
 * Handles a compression job started from a trimming fragment. It shows the fragment's progress bar
 * while the job runs and hides it when the job ends. On success it deletes the videoPath file and
 * navigates on with videoUrl, to the upload screen or to the submit screen depending on a boolean
 * argument. On failure it shows an error snackbar and pops back.
 */
package app.challenge.create

import android.view.View
import android.widget.ProgressBar
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.challenge.create.VideoTrimmingFragment
import app.util.DebugLog
import video.CompressionListener
import java.io.File
import app.util.navigate
import app.util.popBackStack
import app.util.showSnackbar

class VideoTrimmingCallback(
    private val fragment: VideoTrimmingFragment, private val videoUrl: String
) : CompressionListener {
    override fun onStart() {
        // If the fragment has no view, the safe calls make this do nothing.
        fragment.view?.findViewById<ProgressBar>(R.id.progressBar)
            ?.visibility = View.VISIBLE
    }

    override fun onSuccess() {
        fragment.view?.findViewById<ProgressBar>(R.id.progressBar)
            ?.visibility = View.GONE
        // The file at videoPath is deleted, while videoUrl is passed on. A null path skips the
        // delete.
        fragment.videoPath?.let {
            File(it).delete()
        }
        // When the arguments or the flag are missing, this counts as false and the code takes the
        // submit branch.
        if (fragment.arguments?.getBoolean("INTENT_EXTRA_IS_UPLOAD_VIDEO") == true) {
            fragment.navigate(R.id.action_videoTrimmingFragment_to_uploadVideoFragment) {
                putString("INTENT_EXTRA_VIDEO_URL", videoUrl)
            }
        } else {
            fragment.navigate(R.id.action_videoTrimmingFragment_to_submitChallengeFragment) {
                putString("INTENT_EXTRA_VIDEO_URL", videoUrl)
                // requireArguments throws if the fragment has no arguments, whereas the
                // INTENT_EXTRA_CHALLENGE lookup below uses a safe call and passes null instead.
                putBoolean(
                    "INTENT_EXTRA_IS_FROM_ALERT", fragment.requireArguments()
                        .getBoolean("INTENT_EXTRA_IS_FROM_ALERT")
                )
                putString("INTENT_EXTRA_TITLE", fragment.requireArguments().getString("INTENT_EXTRA_TITLE"))
                putParcelable(
                    "INTENT_EXTRA_CHALLENGE_USER", fragment.requireArguments().getParcelable(
                        "INTENT_EXTRA_CHALLENGE_USER"
                    )
                )
                putParcelable(
                    "INTENT_EXTRA_CHALLENGE_EXERCISE",
                    fragment.requireArguments().getParcelable("INTENT_EXTRA_CHALLENGE_EXERCISE")
                )
                putParcelable(
                    "INTENT_EXTRA_CHALLENGE",
                    fragment.arguments?.getParcelable("INTENT_EXTRA_CHALLENGE")
                )
            }
        }
    }

    override fun onFailure() {
        fragment.view?.findViewById<ProgressBar>(R.id.progressBar)
            ?.visibility = View.GONE
        DebugLog.log("onFail")
        // The snackbar is attached to the activity's content view instead of the fragment's view,
        // which the pop on the next line removes.
        showSnackbar(fragment.requireContext(), fragment.requireActivity().findViewById(android.R.id.content), messageRes = R.string.server_error_title, isError = true)
        fragment.popBackStack()
    }

    override fun onProgress(progress: Float) {
        // Progress is only logged and is never shown on the progress bar.
        DebugLog.log("CompressPer%s", progress)
    }
}
