package app.ui.filter

import android.os.Handler
import android.os.Looper
import app.util.mimeType
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

class FileRequestBody(val file: File, private val mListener: ProgressListener) :
    RequestBody() {
    /**
     * Returns null when the file's MIME string cannot be parsed, so the body is sent without a
     * content type.
     */
    override fun contentType(): MediaType? {
        val mimeType = file.mimeType
        return mimeType.toMediaTypeOrNull()
    }

    /**
     * The size is read each time this is called, and writeTo reads it again, so the two agree only
     * while the file is unchanged.
     */
    override fun contentLength(): Long {
        return file.length()
    }

    override fun writeTo(sink: BufferedSink) {
        val totalBytes = file.length()
        // Setup buffer
        val buffer = ByteArray(2048)
        var bytesWritten: Long = 0
        var progressListener: Runnable
        // For reading from the file
        FileInputStream(file).use { `in` ->
            var bytesRead: Int
            // Posting through a main-looper Handler runs onProgress on the main thread, later than
            // and apart from the write loop.
            val handler = Handler(Looper.getMainLooper())
            while (`in`.read(buffer).also { bytesRead = it } != -1) {
                // Post progress to the listener
                progressListener = ProgressRunnable(bytesWritten, totalBytes)
                handler.post(progressListener)

                // Move to the next part of the file after the part previously uploaded to the server
                bytesWritten += bytesRead.toLong()

                // Write bytes to the server
                sink.write(buffer, 0, bytesRead)
            }
        }
    }

    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    inner class ProgressRunnable(
        private val bytesWritten: Long,
        private val totalBytes: Long
    ) :
        Runnable {
        override fun run() {
            // Multiplying before dividing keeps the integer result exact: 100 * 2048 / 5000 gives
            // 40.
            mListener.onProgress((100 * bytesWritten / totalBytes).toInt())
        }
    }
}
