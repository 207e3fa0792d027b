/*
 * Backs a RecyclerView list of supporter users, turning each row into an avatar, a name, a
 * username and a follow-state button. The list passed in is the same one the base adapter holds.
 * The button's tag is set to the bound user at each bind, so the one shared clickListener can tell
 * which user was tapped. Row taps go through ItemClickListener with this adapter, the holder and
 * 12.
 */
package app.supporters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.challenge.handlers.ItemClickListener
import app.util.inflate
import app.util.loadImage
import com.bumptech.glide.RequestManager
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SupporterUser
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_supporter.*

class SupporterAdapter private constructor(
    val users: ArrayList<SupporterUser?>,
    private val requestManager: RequestManager,
    private val clickListener: View.OnClickListener
) : BaseListAdapter<SupporterUser?>(users) {

    // The same list backs both this adapter and its base class
    constructor(requestManager: RequestManager, clickListener: View.OnClickListener) : this(ArrayList(), requestManager, clickListener)

    // Every viewType gets the same list_item_supporter row.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SupporterViewHolder(parent.inflate(R.layout.list_item_supporter))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SupporterViewHolder) {
            // A null entry skips all binding, so a recycled holder keeps what it last showed.
            users[position]?.let { supporterUser ->
                holder.supporterButton.setTag(supporterUser)
                requestManager.loadImage(holder.profileImageView, supporterUser.image, R.drawable.ic_avatar)
                holder.nameTextView.setText(supporterUser.name)
                holder.userNameTextView.setText(supporterUser.username)

                // Branch order matters: isRequested == 1 wins even if isSupport is 1, showing
                // "requested" unselected. Only isSupport exactly 0 shows "follow"; any other
                // value, e.g. 1 or 2, shows "supporting" selected.
                when {
                    supporterUser.isRequested == 1 -> {
                        holder.supporterButton.setText(R.string.label_requested)
                        holder.supporterButton.setSelected(false)
                    }
                    supporterUser.isSupport == 0 -> {
                        holder.supporterButton.setText(R.string.label_follow)
                        holder.supporterButton.setSelected(false)
                    }
                    else -> {
                        holder.supporterButton.setSelected(true)
                        holder.supporterButton.setText(R.string.label_supporting)
                    }
                }
            }
        }
    }


    // Inner, so init can reach the adapter and its clickListener.
    inner class SupporterViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            // Listeners are set once when the holder is created, not on each bind.
            containerView.setOnClickListener(ItemClickListener(this@SupporterAdapter, this, 12))
            supporterButton.setOnClickListener(clickListener)
        }

    }

}
