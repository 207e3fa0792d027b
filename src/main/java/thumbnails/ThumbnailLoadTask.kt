package thumbnails

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import android.widget.ImageView
import java.io.File

/** Loads the video frame at [timestamp] (microseconds) of the given file off the UI thread and shows it in [imageView]. */
@Suppress("DEPRECATION")
class ThumbnailLoadTask(private val imageView: ImageView, private val timestamp: Long) : AsyncTask<File, Void, Bitmap?>() {

    override fun doInBackground(vararg files: File): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(files[0].absolutePath)
            retriever.getFrameAtTime(timestamp)
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        if (result != null) imageView.setImageBitmap(result)
    }
}
