/*
 * Binds call-up rank rows in a RecyclerView: each row shows an avatar, a user name, a points total
 * and a position code. The adapter keeps its own `ranks` list and hands the same list to
 * `BaseListAdapter`, and binding reads entries from it by position. Each view holder caches its
 * child views by id and attaches one click listener when it is created.
 */
package app.callup

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.constants.AppConstants
import app.ui.base.BaseListAdapter
import app.util.inflate
import app.util.loadImage
import com.cyrelin.app.R
import com.cyrelin.app.R.id as RId
import com.cyrelin.app.ui.common.model.Rank
import com.google.android.material.textview.MaterialTextView
import matches.ListItemClickListener

/**
 * The primary constructor is private, so callers go through the secondary constructor and always
 * start with an empty list.
 */
class RankAdapter private constructor(
    val ranks: ArrayList<Rank>,
    val imageLoader: com.bumptech.glide.RequestManager  // Fully qualified type
) : BaseListAdapter<Rank>(ranks) {

    constructor(imageLoader: com.bumptech.glide.RequestManager) : this(ArrayList(), imageLoader)

    // ViewHolder for a single rank row
    inner class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The click listener is attached once per holder in `init`, not on every bind, so recycled
        // holders keep the same listener.
        init {
            // Handles clicks on the item
            val wrapClass = ListItemClickListener(this@RankAdapter, this, 4)
            view.setOnClickListener(wrapClass)
        }

        // Maps a view id to the child view already found for it, so each id is looked up at most
        // once per holder.
        private val viewCache = mutableMapOf<Int, View>() // Cache for views

        fun findCachedView(id: Int): View? {
            // `getOrPut` runs `findViewById` only on the first request for an id; later binds of
            // the recycled holder get the stored view.
            return viewCache.getOrPut(id) { itemView.findViewById(id) }
        }
    }

    // onBindViewHolder method
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is RankViewHolder) {
            val rank = ranks[position]
            // A null entry skips all binding, so the row's views keep whatever they showed before.
            rank?.let {
                // The casts assume the row layout uses these widget types; any other type throws
                // `ClassCastException` during binding.
                val imageView = holder.findCachedView(RId.profileImageView) as AppCompatImageView
                imageLoader.loadImage(
                    imageView,
                    it.image,
                    R.drawable.ic_avatar,
                    8
                )

                val nameTextView = holder.findCachedView(RId.nameTextView) as MaterialTextView
                // A null or empty user name both show "N/A".
                nameTextView.text = it.userName.takeIf { name -> !name.isNullOrEmpty() } ?: "N/A"

                val pointsTextView = holder.findCachedView(RId.pointsTextView) as MaterialTextView
                // A null total shows "-"; a total of 120 shows "120".
                pointsTextView.text = it.pointTotal?.toString() ?: "-"

                val positionTextView = holder.findCachedView(RId.positionTextView) as MaterialTextView
                // A null `playerPositionId` is looked up as -1; if that key, or any other id, has
                // no code in the map, the row shows "N/A".
                val positionCode = AppConstants.positionCodes[it.playerPositionId ?: -1] ?: "N/A"
                positionTextView.text = positionCode
            }
        }
    }

    // onCreateViewHolder method
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // Each new holder inflates its own `list_item_call_up` row.
        return RankViewHolder(parent.inflate(R.layout.list_item_call_up))  // Extension function
    }
}
