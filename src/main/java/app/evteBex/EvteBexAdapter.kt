/*
 * Shows EvteBex resources as player list rows with an image, topic name, title and a Video or
 * Audio badge. The list starts empty through the public constructor and is filled through the base
 * adapter. Rows of view type 101 come from BaseListAdapter, and every other type inflates
 * list_item_player. Each row's holder sends clicks to ProgramClickListener.
 */
package app.evteBex

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.home.pro.ProgramClickListener
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.EvteBex
import com.bumptech.glide.RequestManager
import app.util.inflate
import kotlinx.android.synthetic.main.list_item_player.view.*
import app.util.loadImage

class EvteBexAdapter private constructor(
    val resources: ArrayList<EvteBex?>,
    private val imageLoader: RequestManager
) : BaseListAdapter<EvteBex?>(resources) {

    /**
     * The primary constructor is private, so callers pass only the image loader and start with an
     * empty list.
     */
    constructor(imageLoader: RequestManager) : this(ArrayList(), imageLoader)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EvteBexViewHolder) {
            resources[position]?.let {
                with(holder.itemView) {
                    imageLoader.loadImage(modeImageView, it.image)
                    titleTextView.text = it.topicName
                    nameTextView.text = it.title
                    // Type matching is exact and case-sensitive, so any other type, including
                    // null, hides the icon.
                    iconImageView.visibility = if (it.type == "Video" || it.type == "Audio") View.VISIBLE else View.GONE
                    if (it.type == "Video") {
                        iconImageView.setImageResource(R.drawable.ic_video_icon)
                    } else if (it.type == "Audio") {
                        iconImageView.setImageResource(R.drawable.ic_audio)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 101 is created by the base adapter
        return when (viewType) {
            101 -> super.onCreateViewHolder(parent, viewType)
            else -> EvteBexViewHolder(parent.inflate(R.layout.list_item_player))
        }
    }

    inner class EvteBexViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is set once per holder in init, not on each bind.
            itemView.setOnClickListener(ProgramClickListener(this@EvteBexAdapter, this, 3))
        }
    }
}
