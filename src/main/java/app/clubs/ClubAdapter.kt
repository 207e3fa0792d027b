/*
 * Binds club resources into card rows of a RecyclerView: each row shows an image loaded through
 * the given Glide RequestManager and a title, and every card shares the one click listener passed
 * in at construction. The public constructor starts with an empty list, so items arrive later
 * through the base adapter. Each view holder keeps its own cache of looked-up child views. Binding
 * stores the row's adapter position as the card's tag, the only per-row value on the view the
 * shared listener receives.
 */
package app.clubs

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.util.loadImage
import com.bumptech.glide.RequestManager
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ClubResource
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import java.util.LinkedHashMap

class ClubAdapter private constructor(private val imageLoader: RequestManager, onClickListener: View.OnClickListener, items: ArrayList<ClubResource>) : BaseListAdapter<ClubResource>(items) {
    private val clickListener: View.OnClickListener

    init {
        clickListener = onClickListener
    }

    constructor(imageLoader: RequestManager, onClickListener: View.OnClickListener) : this(imageLoader, onClickListener, arrayListOf())

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ClubViewHolder(inflate(parent, R.layout.list_item_club_section))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ClubViewHolder) {
            val item = items[position]
            // Null entries are skipped, so the recycled row keeps whatever it showed before.
            if (item != null) {
                (holder.findCachedView(R.id.sessionCardView) as MaterialCardView).tag = holder.getAdapterPosition()
                imageLoader.loadImage(view = holder.findCachedView(R.id.modeImageView) as AppCompatImageView, url = item.image)
                val titleTextView = holder.findCachedView(R.id.titleTextView) as MaterialTextView
                val label = item.title
                // Falls back to the name only when the title is null; an empty title is still
                // shown.
                titleTextView.setText(if (label != null) label else item.name)
                Unit
            }
        }
    }

    inner class ClubViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both fields must be initialised before the init block below, which already calls
         * findCachedView; Kotlin runs property initialisers and init blocks in declaration order.
         */
        private val viewCache: LinkedHashMap<Int, View> = LinkedHashMap()
        private val containerView: View = view

        init {
            (findCachedView(R.id.sessionCardView) as MaterialCardView).setOnClickListener(clickListener)
        }

        fun findCachedView(id: Int): View? {
            var view = viewCache[id]
            if (view == null) {
                view = containerView.findViewById(id)
                // Misses are not cached, so an absent id is searched for again on every call.
                if (view == null) {
                    return null
                }
                viewCache[id] = view
            }
            return view
        }
    }
}
