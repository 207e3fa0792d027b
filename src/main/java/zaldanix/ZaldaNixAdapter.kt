/*
 * Shows a list of team resources in a RecyclerView, one list_item_player row per item. Each row is
 * inflated into a holder that reaches its views through its container view. Binding fills the
 * image, doc type, title and a media icon from the item. A click on a row goes to an
 * ItemClickListener built from this adapter and that holder.
 */
package zaldanix

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.challenge.handlers.ItemClickListener
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.TeamResource
import app.util.inflate
import com.bumptech.glide.RequestManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_player.*
import java.util.ArrayList
import app.util.loadImage

class ZaldaNixAdapter(private val imageLoader: RequestManager,
                           items: ArrayList<TeamResource> = arrayListOf()) : BaseListAdapter<TeamResource>(items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TeamResourceViewHolder(parent.inflate(R.layout.list_item_player))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TeamResourceViewHolder) {
            val item = items[position]
            // A null item is skipped, so the reused row keeps whatever it showed before.
            item?.let {
                with(holder) {
                    // The row's tag holds its adapter position at bind time.
                    listItemParent.setTag(adapterPosition)
                    imageLoader.loadImage(modeImageView, item.image)
                    nameTextView.text = item.docType
                    titleTextView.text = item.title

                    // Only "Video" and "Audio" show the icon. Any other type hides it, so the
                    // icon's old drawable, which is not changed here, is never seen.
                    val isPlayable = item.type == "Video" || item.type == "Audio"
                    iconImageView.isVisible = isPlayable
                    if (item.type == "Video") {
                        iconImageView.setImageResource(R.drawable.ic_video_icon)
                    } else if (item.type == "Audio") {
                        iconImageView.setImageResource(R.drawable.ic_audio)
                    }

                }
            }
        }
    }

    inner class TeamResourceViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            containerView.setOnClickListener(ItemClickListener(this@ZaldaNixAdapter, this))
        }
    }

}
