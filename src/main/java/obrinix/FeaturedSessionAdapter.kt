/*
 * Binds FeaturedSession items into rows of one schedule layout. Each row shows the session image,
 * a start-to-end time block, the title, the length, the intensity, a join state, up to three
 * joined-user avatars and an overflow count. Rows are built in onCreateViewHolder and filled in
 * onBindViewHolder. Child views are looked up through a per-holder cache keyed by view id. A click
 * on the whole row is handed to alerts.ItemClickListener together with this adapter and the
 * clicked holder.
 */
package obrinix

import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.player2.LetterAvatar
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import app.util.inflate
import app.util.parseDate
import com.bumptech.glide.RequestManager
import app.util.formatTime
import app.util.loadImage
import java.util.Calendar

internal class FeaturedSessionAdapter private constructor(
    val imageLoader: RequestManager,
    val isProAccessLevel: Boolean,
    items: ArrayList<FeaturedSession>,
) : BaseListAdapter<FeaturedSession>(items) {

    /**
     * Public entry point. It always starts the adapter with a fresh empty list, so rows arrive
     * later through the BaseListAdapter methods.
     */
    constructor(
        imageLoader: RequestManager,
        onClickListener: View.OnClickListener,
        isProAccessLevel: Boolean,
    ) : this(
        imageLoader,
        isProAccessLevel,
        ArrayList<FeaturedSession>()
    )



    /**
     * Every view type inflates the same row layout, wrapped in a holder that caches its child
     * views.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder = FeaturedSessionViewHolder(
        parent.inflate(R.layout.list_item_pro_featured_schedule)
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FeaturedSessionViewHolder) {
            // A null entry at this position returns early, so the recycled row keeps whatever it
            // showed before.
            val item = items[position] ?: return

            imageLoader.loadImage(
                holder.findViewCached<AppCompatImageView>(R.id.modeImageView)!!,
                item.uploadImage)

            // Produces three lines, for example "start", "To", "end". A null start or end time
            // reaches formatTime as null instead of being skipped.
            holder.findViewCached<MaterialTextView>(R.id.timeTextView)!!.text = buildString {
                append(item.startTime?.parseDate().formatTime())
                append("\n")
                append("To")
                append("\n")
                append(item.endTime?.parseDate().formatTime())
            }
            holder.findViewCached<MaterialTextView>(R.id.titleTextView)!!.text = item.sessionTitle
            holder.findViewCached<MaterialTextView>(R.id.minTextView)!!.text = holder.findViewCached<MaterialTextView>(R.id.minTextView)!!.context
                .getString(R.string.label_min, item.length)
            holder.findViewCached<MaterialTextView>(R.id.intensityTextView)!!.text = holder.findViewCached<MaterialTextView>(R.id.minTextView)!!.context
                .getString(R.string.label_intensity_text, item.intensity)

            // A nonzero isJoined counts as joined. The text button then reads "joined" and the
            // plus icon is hidden. INVISIBLE keeps each view's layout space, so the row does not
            // shift between states.
            val showAsJoinButton = item.isJoined != 0
            if (showAsJoinButton) {
                holder.findViewCached<AppCompatButton>(R.id.joinButton)?.setText(R.string.label_joined)
                holder.findViewCached<AppCompatImageView>(R.id.plusJoinButton)!!.visibility = View.INVISIBLE
                holder.findViewCached<AppCompatButton>(R.id.joinButton)!!.visibility = View.VISIBLE
            } else {
                holder.findViewCached<AppCompatButton>(R.id.joinButton)?.setText(R.string.label_join)

                // A session whose start time has already passed can no longer be joined.
                val isPastUpdatableSlot = item.startTime?.parseDate()
                    ?.timeInMillis?.let { it <= Calendar.getInstance().timeInMillis }
                    ?: false

                if (isPastUpdatableSlot) {
                    holder.findViewCached<AppCompatImageView>(R.id.plusJoinButton)!!.visibility = View.INVISIBLE
                    holder.findViewCached<AppCompatButton>(R.id.joinButton)!!.visibility = View.VISIBLE
                } else {
                    holder.findViewCached<AppCompatImageView>(R.id.plusJoinButton)!!.visibility = View.VISIBLE
                    holder.findViewCached<AppCompatButton>(R.id.joinButton)!!.visibility = View.INVISIBLE
                }
            }

            // Each avatar slot is reset to GONE before binding because holders are recycled.
            // Without the reset, a row with one joined user could keep the second and third
            // avatars from an earlier item.
            holder.findViewCached<RoundedImageView>(R.id.user1ImageView)!!.visibility = View.GONE
            // getOrNull skips the slot when fewer users joined. A missing name becomes an empty
            // string for the letter-avatar placeholder.
            item.joinedUsers.getOrNull(0)?.also { record ->
                holder.findViewCached<RoundedImageView>(R.id.user1ImageView)!!.run {
                    visibility = View.VISIBLE
                    imageLoader.loadImage(
                        this,
                        record.image,
                        LetterAvatar.Drawer.createAvatar(holder.findViewCached<RoundedImageView>(R.id.user1ImageView)!!.context, record.name.orEmpty())
                    )
                }
            }
            holder.findViewCached<RoundedImageView>(R.id.user2ImageView)!!.visibility = View.GONE
            item.joinedUsers.getOrNull(1)?.also { record ->
                holder.findViewCached<RoundedImageView>(R.id.user2ImageView)!!.run {
                    visibility = View.VISIBLE
                    imageLoader.loadImage(
                        this,
                        record.image,
                        LetterAvatar.Drawer.createAvatar(holder.findViewCached<RoundedImageView>(R.id.user1ImageView)!!.context, record.name.orEmpty())
                    )
                }
            }
            holder.findViewCached<RoundedImageView>(R.id.user3ImageView)!!.visibility = View.GONE
            item.joinedUsers.getOrNull(2)?.also { record ->
                holder.findViewCached<RoundedImageView>(R.id.user3ImageView)!!.run {
                    visibility = View.VISIBLE
                    imageLoader.loadImage(
                        this,
                        record.image,
                        LetterAvatar.Drawer.createAvatar(holder.findViewCached<RoundedImageView>(R.id.user1ImageView)!!.context, record.name.orEmpty())
                    )
                }
            }

            // This text view shows the overflow count and is visible only above three joined
            // users. For example, 5 users give "+2" and 120 users give "+99". The text is computed
            // even while the view is hidden.
            holder.findViewCached<MaterialTextView>(R.id.user4ImageView)!!.also { imageView ->
                imageView.visibility = (item.joinedUsers.size > 3)
                    .let { if (it) View.VISIBLE else View.GONE }
                holder.findViewCached<MaterialTextView>(R.id.user4ImageView)!!.text = buildString {
                    append('+')
                    append(
                        if (item.joinedUsers.size <= 99)
                            item.joinedUsers.size.minus(3)
                        else
                            99
                    )
                }
            }
        }
    }

    /**
     * An inner class, so the click handler can pass the enclosing adapter along with the holder.
     */
    inner class FeaturedSessionViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /** The adapter position, as the Java click dispatchers read it. */
        fun c(): Int = bindingAdapterPosition


        /**
         * Maps a view id to the view found under the row root. getOrPut treats a stored null as
         * absent, so an id with no view is searched again on every call.
         */
        var viewCache = mutableMapOf<Int, View?>()

        init {
            // Every click on the row creates a new ItemClickListener with this adapter, the holder
            // and 8, then forwards the clicked view to it.
            rootView.setOnClickListener {
                alerts.ItemClickListener(this@FeaturedSessionAdapter, this, 8).onClick(it)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <V : View> findViewCached(@IdRes id: Int): V? = viewCache.getOrPut(id) { rootView.findViewById<View?>(id) } as V?
    }

    companion object {
        const val UNSET_ID = 0
    }
}
