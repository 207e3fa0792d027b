/*
 * Displays Gallery items as image rows inside a RecyclerView. View types other than 101 get a
 * holder inflated from the profile photo/video row layout. Binding loads each gallery's image into
 * that row's image view through the optional Glide RequestManager, using an avatar placeholder.
 * The adapter starts with an empty list, and galleries exposes the base adapter's list so other
 * classes, such as GalleryNavigator, can read the item behind a holder position.
 */
package app.profile

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.challenge.handlers.ItemClickListener
import app.util.inflate
import app.util.loadImage
import com.bumptech.glide.RequestManager
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Gallery

class GalleryAdapter(
    private val imageLoader: RequestManager?,
    private val longClickListener: View.OnLongClickListener?
) : BaseListAdapter<Gallery>(items = arrayListOf()) {

    /**
     * Returns the base adapter's items reference itself rather than a copy, so any change made
     * through it changes what the adapter shows.
     */
    val galleries: ArrayList<Gallery>
        get() = items
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            // view type 101 is created by the base adapter
            101 -> super.onCreateViewHolder(parent, viewType)
            else -> GalleryViewHolder(inflate(parent, R.layout.list_item_profile_photo_video))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe cast skips holders of any other type, including those built by the base
        // adapter.
        val galleryViewHolder = holder as? GalleryAdapter.GalleryViewHolder
        if (galleryViewHolder != null) {
            galleries[position]?.let { gallery ->
                galleryViewHolder.itemView.tag = galleryViewHolder.bindingAdapterPosition
                galleryViewHolder.itemView.findViewById<AppCompatImageView>(R.id.imageView)
                    .apply {
                        // When imageLoader is null the call is skipped and nothing is loaded into
                        // the view.
                        imageLoader?.loadImage(
                            this,
                            gallery.image,
                            placeHolder = R.drawable.ic_avatar)
                    }
            }

        }
    }

    inner class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Listeners are attached once, when the holder is created, not on every bind. The
            // click listener receives both this adapter and this holder.
            itemView.setOnClickListener(ItemClickListener(this@GalleryAdapter, this))
            itemView.setOnLongClickListener(longClickListener)
        }
    }
}
