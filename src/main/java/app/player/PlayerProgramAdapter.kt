/*
 * Binds player programs to list rows. Each row shows the program image, then either its formatted
 * creation date or its topic name, then its title, and a video or audio icon when the type
 * matches. Each holder caches its child view lookups. Taps reach the adapter's onItemClick with
 * the row position only while the adapter is not loading.
 */
package app.player

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.formatDate
import app.util.inflate
import com.bumptech.glide.RequestManager
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerProgram
import com.google.android.material.textview.MaterialTextView
import app.util.loadImage

/**
 * programs is the same list handed to BaseListAdapter, and the public constructor starts it empty.
 * showDates is read on every bind, and fromScreen is read by the argument builders when a row is
 * tapped.
 */
class PlayerProgramAdapter private constructor(
    val programs: ArrayList<PlayerProgram>,
    val imageLoader: RequestManager,
    var fromScreen: String?,
    var showDates: Boolean
) : app.ui.base.BaseListAdapter<PlayerProgram>(programs) {

    constructor(imageLoader: RequestManager, fromScreen: String?, showDates: Boolean) :
        this(ArrayList(), imageLoader, fromScreen, showDates)

    override fun onCreateViewHolder(parent: RecyclerView,
                                    viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.list_item_player)
        return PlayerProgramViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int) {
        if (holder is PlayerProgramViewHolder) {
            programs[position]?.let {
                imageLoader.loadImage(
                    holder.findChildView(R.id.modeImageView) as AppCompatImageView,
                    it.image)
                (holder.findChildView(R.id.nameTextView) as MaterialTextView)
                    .text = if (showDates) {
                        // With showDates, createdDate goes to formatDate with the two patterns; a
                        // null createdDate sets the text to null.
                        it.createdDate?.let { date ->
                            date.formatDate(
                                "EEE. MMM dd", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        }
                    } else {
                        it.topicName
                    }

                (holder.findChildView(R.id.titleTextView) as MaterialTextView)
                    .text = it.title
                (holder.findChildView(R.id.iconImageView) as AppCompatImageView)
                    .visibility = if (it.type == "Video" ||
                    it.type == "Audio")
                // The type is matched as an exact, case-sensitive string. Any other type hides the
                // icon and leaves its old drawable in place.
                View.VISIBLE else View.GONE

                if (it.type == "Video") {
                    (holder.findChildView(R.id.iconImageView) as AppCompatImageView)
                        .setImageResource(R.drawable.ic_video_icon)
                } else if (it.type == "Audio") {
                    (holder.findChildView(R.id.iconImageView) as AppCompatImageView)
                        .setImageResource(R.drawable.ic_audio)
                }
            }
        }
    }

    inner class PlayerProgramViewHolder(view: View): RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener { itemView ->
                val adapter = bindingAdapter as? app.ui.base.BaseListAdapter<*>
                // A bindingAdapter that is null or is not a BaseListAdapter gives null here, which
                // is not false, so the tap is ignored just as it is while loading.
                if(adapter?.isLoading == false) {
                    onItemClick?.invoke(itemView, bindingAdapterPosition)
                }
            }
        }

        private val viewCache = mutableMapOf<Int, View?>()

        /**
         * getOrPut stores each lookup by id. Kotlin's getOrPut treats a stored null as absent, so
         * an id missing from the row is searched again on every call.
         */
        fun findChildView(id: Int): View? {
            return viewCache.getOrPut(id) {
                itemView?.findViewById(id)
            }
        }
    }
}
