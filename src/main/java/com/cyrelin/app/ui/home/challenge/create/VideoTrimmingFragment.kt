package com.cyrelin.app.ui.home.challenge.create

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.challenge.create.VideoTrimmingCallback
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import video.CompressionListener
import java.io.File
import java.io.IOException

/**
 * Prepares the video recorded or chosen for a challenge or a story and hands it on (VideoTrimmingCallback).
 * Trimming and compressing are not done here: the video is copied as it is into the app's cache.
 */
class VideoTrimmingFragment : BaseFragment(R.layout.fragment_video_trimming) {

    /** The intermediate file the preparation leaves behind (none: the video is not trimmed). */
    var videoPath: String? = null

    private var finished = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("STATE_PREPARATION_FINISHED", finished)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        finished = savedInstanceState?.getBoolean("STATE_PREPARATION_FINISHED") == true
        if (finished) return
        val source = File(requireArguments().getString("INTENT_EXTRA_VIDEO_URL").orEmpty())
        val output = File(requireContext().cacheDir, "challenge_" + System.currentTimeMillis() + "." + source.extension.ifEmpty { "mp4" })
        prepare(source, output, VideoTrimmingCallback(this, output.absolutePath))
    }

    private fun prepare(source: File, output: File, listener: CompressionListener) {
        val main = Handler(Looper.getMainLooper())
        listener.onStart()
        Thread {
            val done = try {
                val total = source.length().coerceAtLeast(1L)
                var copied = 0L
                source.inputStream().use { input ->
                    output.outputStream().use { out ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            copied += read
                            val progress = copied * 100f / total
                            main.post { listener.onProgress(progress) }
                        }
                    }
                }
                true
            } catch (e: IOException) {
                false
            }
            main.post { if (isAdded) { finished = true; if (done) listener.onSuccess() else listener.onFailure() } }
        }.start()
    }
}
