package com.cyrelin.app.matches

import android.view.View
import app.program.session.TrainingPreviewAdapter
import app.util.navigate
import com.cyrelin.app.R

/** The expanded video of a program session's exercise row ([kind] 1): plays it full screen. */
internal class ChildVideoClickListener(
    private val adapter: TrainingPreviewAdapter,
    private val holder: TrainingPreviewAdapter.ViewHolder,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val training = adapter.trainings.getOrNull(holder.bindingAdapterPosition) ?: return
        view.navigate(R.id.global_action_full_screen_video) {
            putString("INTENT_EXTRA_VIDEO_URL", training.videoAudioUrl)
            putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
        }
    }
}
