/*
 * Binds ChallengeUser items to rows showing image, name and position name, and hands every row
 * click to one shared listener. Each holder keeps a view cache so child lookups by id happen once,
 * and viewType 101 goes to BaseListAdapter's own holder creation.
 */
package app.challenge.users

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeUser
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.bumptech.glide.RequestManager
import app.util.loadImage

/**
 * users is both passed to BaseListAdapter and kept here for onBindViewHolder to index by position.
 */
class SelectUserAdapter private constructor(val imageLoader: RequestManager, val onClickListener: View.OnClickListener, private val users: ArrayList<ChallengeUser>) : BaseListAdapter<ChallengeUser>(users) {

    /**
     * Public entry point; starts with an empty list.
     */
    constructor(imageLoader: RequestManager, onClickListener: View.OnClickListener) : this(imageLoader, onClickListener, ArrayList())

    inner class UserViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        val viewCache = LinkedHashMap<Int, View>()

        // The listener is attached once when the holder is created, not on every bind.
        init {
            (findCachedView(R.id.listItemParent) as ConstraintLayout).setOnClickListener(onClickListener)
        }

        // Looks up a child view once and keeps it by id for later binds.
        fun findCachedView(id: Int): View? {
            var view = viewCache[id]
            if (view == null) {
                // A missing id returns null without caching, so later calls look it up again.
                view = containerView.findViewById<View>(id) ?: return null
                viewCache[id] = view
            }
            return view
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserViewHolder) {
            // The row is tagged with its ChallengeUser, so the view passed to the shared listener
            // carries the clicked user.
            users[position]?.apply {
                (holder.findCachedView(R.id.listItemParent) as ConstraintLayout).tag = this
                imageLoader.loadImage(holder.findCachedView(R.id.profileImageView) as RoundedImageView, image, R.drawable.ic_avatar)
                (holder.findCachedView(R.id.playerNameTextView) as MaterialTextView).text = name
                (holder.findCachedView(R.id.playerDescriptionTextView) as MaterialTextView).text = positionName
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            101 -> {
                super.onCreateViewHolder(parent, viewType)
            }

            else -> {
                UserViewHolder(parent.inflate(R.layout.list_item_select_user))
            }
        }
    }
}
