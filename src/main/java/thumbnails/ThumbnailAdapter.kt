package thumbnails

import android.content.Context
import android.os.AsyncTask
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * Adapter used with a [RecyclerView] to show a set of image thumbnails (i.e. previews) using
 * [ImageView]s.
 */
class ThumbnailAdapter(imageFile: File, thumbnailTimestamps: ArrayList<Long>, thumbnailWidth: Int) :
    RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>() {

    private val thumbnailWidth: Int
    private val imageFile: File
    private val thumbnailTimestamps: List<Long>

    init {
        this.imageFile = imageFile
        this.thumbnailTimestamps = thumbnailTimestamps
        this.thumbnailWidth = thumbnailWidth
    }

    override fun getItemCount(): Int {
        return thumbnailTimestamps.size
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val thumbnailImage = holder.itemView as ImageView
        val timestamp: Long = thumbnailTimestamps[position]
        val task = ThumbnailLoadTask(thumbnailImage, timestamp)

        // Execute the task on a thread pool so it doesn't block the UI thread
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageFile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val context: Context = parent.context

        // Create a new ImageView with a layout for the RecyclerView
        val thumbnailImage = ImageView(context)
        thumbnailImage.setLayoutParams(ViewGroup.LayoutParams(thumbnailWidth, ViewGroup.LayoutParams.MATCH_PARENT))
        thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
        return ThumbnailViewHolder(thumbnailImage)
    }

    /**
     * View holder displaying a single thumbnail
     */
    class ThumbnailViewHolder(itemView: ImageView) : RecyclerView.ViewHolder(itemView)
}
