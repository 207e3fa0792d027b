/*
 * Shows a list of Learn programs. Each row has an image, a name and a nested list of its sections,
 * and that nested list is visible only for the row at selectedPosition. Each nested list gets its
 * own SectionAdapter and shares the click listener given to this adapter. The row itself gets an
 * ItemClickListener built from this adapter and the holder.
 */
package app.learn

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Learn
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_learn.*
import app.learn.LearnItemClickListener as ItemClickListener
import app.util.inflate
import app.util.loadImage
import app.util.toArrayList
import com.bumptech.glide.RequestManager
import app.ui.base.BaseListAdapter

class LearnAdapter private constructor(
    private val imageLoader: RequestManager,
    private val onClickListener: View.OnClickListener,
    val list: ArrayList<Learn>
) : BaseListAdapter<Learn>(list) {

    // The base adapter and this adapter share the same backing list.
    constructor(imageLoader: RequestManager, onClickListener: View.OnClickListener) :
        this(imageLoader, onClickListener, ArrayList())

    /**
     * Position of the row whose section list is expanded; the initial -1 means no row has been
     * chosen.
     */
    var selectedPosition: Int = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is LearnViewHolder) {

            val item = list[position] ?: return

            imageLoader.loadImage(holder.modeImageView, item.programImageUrl)

            // Visibility is worked out only while binding, so a change to selectedPosition shows
            // only after that row is bound again.
            holder.childRecyclerView.visibility = if (selectedPosition == holder.adapterPosition) View.VISIBLE else View.GONE
            // A new SectionAdapter is built on every bind, and null sections become an empty list.
            holder.childRecyclerView.adapter =
                SectionAdapter((item.sections ?: arrayListOf()).toArrayList(), onClickListener)

            holder.nameTextView.text = item.programName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LearnViewHolder(inflate(parent, R.layout.list_item_learn))
    }

    inner class LearnViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        init {
            listItemParent.setOnClickListener(
                ItemClickListener(
                    this@LearnAdapter,
                    this,
                    10
                )
            )
        }

    }
}
