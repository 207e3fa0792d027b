/*
 * Binds a list of possibly null programs to list_item_pro rows, showing the image, title, topic
 * name and a media-type icon. Each holder gets a ProgramClickListener built from this adapter and
 * the holder itself. That listener can then reach programs, from and the holder's position when a
 * row is tapped.
 */
package app.home.pro

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerProgram
import app.ui.base.BaseListAdapter
import com.bumptech.glide.RequestManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_pro.*
import app.preferences.PreferenceStore
import app.util.loadImage

class ProgramAdapter(
    val imageLoader: RequestManager,
    val from : String?,
    val preference: PreferenceStore,
    val programs: ArrayList<PlayerProgram?> = arrayListOf()
) : BaseListAdapter<PlayerProgram?>(programs) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ProgramViewHolder(parent.inflate(R.layout.list_item_pro))
    }

    inner class ProgramViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // The listener is attached once, when the holder is created, not on each bind. So the
            // clicked row must be found from the holder's position at click time.
            itemView.setOnClickListener(ProgramClickListener(this@ProgramAdapter, this));
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProgramViewHolder) {
            // Rows whose entry is null are left unbound.
            programs[position]?.let {
                imageLoader.loadImage(holder.planImageView, url = it.image)
                holder.planTitleTextView.text = it.title
                holder.planCategoriesTextView.text = it.topicName
                // The match is exact and case-sensitive. "Video" or "Audio" shows the icon, while
                // "video" in lower case or any other type hides it.
                holder.iconImageView.isVisible = it.type == "Video" || it.type == "Audio"

                // A drawable is only set when the icon is visible, so a hidden icon keeps whatever
                // image it last had.
                if(it.type == "Video"){
                    holder.iconImageView.setImageResource(R.drawable.ic_video_icon)
                }else   if(it.type == "Audio"){
                    holder.iconImageView.setImageResource(R.drawable.ic_audio)
                }
            }
        }
    }
}
