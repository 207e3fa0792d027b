/*
 * Shows a list of Functional programs where at most one row at a time is expanded to reveal a
 * nested list of its sections. Tapping a row toggles selectedPosition and rebinds every row.
 * Binding shows the nested list only on the row whose adapter position matches selectedPosition.
 * Each bind also builds a fresh SectionAdapter from that row's sections and passes along the
 * shared click listener, so taps on sections reach the caller.
 */
package functional

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Functional
import app.util.inflate
import app.util.loadImage
import app.util.toArrayList
import com.bumptech.glide.RequestManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_functional.*

class FunctionalAdapter private constructor(
    items: ArrayList<Functional>,
    private val imageLoader: RequestManager,
    private val clickListener: View.OnClickListener
) : BaseListAdapter<Functional>(items) {

    // The adapter owns its backing list and shares it with the base adapter
    constructor(imageLoader: RequestManager, clickListener: View.OnClickListener) :
        this(ArrayList(), imageLoader, clickListener)

    // Adapter position of the expanded row, or NO_POSITION when every row is collapsed; the view
    // holder's click handler writes it and binding reads it.
    @JvmField var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return FunctionalViewHolder(parent.inflate(R.layout.list_item_functional))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FunctionalViewHolder) {
            val functional = items[position]
            if (functional != null) {
                with(holder) {
                    imageLoader.loadImage(modeImageView, functional.programImageUrl)
                    // For example, with selectedPosition 2 only the row at position 2 shows its
                    // nested list; every other row hides it with GONE, so it takes no space.
                    childRecyclerView.visibility = if (selectedPosition == holder.adapterPosition) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // A null sections list becomes an empty one, so the nested list binds with no
                    // rows instead of failing; a new SectionAdapter is created on every bind.
                    childRecyclerView.adapter = SectionAdapter((functional.sections ?: arrayListOf()).toArrayList(), clickListener)
                    nameTextView.text = functional.programName
                }
            }
        }
    }

    inner class FunctionalViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            listItemParent.setOnClickListener {
                // Expands the tapped item, or collapses it when it is already expanded
                val position = adapterPosition
                // For example, with row 3 expanded, tapping row 3 sets NO_POSITION and tapping row
                // 5 sets 5, which collapses row 3 on the rebind.
                selectedPosition = if (selectedPosition == position) RecyclerView.NO_POSITION else position
                // A full rebind is used because two rows can change at once: the one that was
                // expanded and the one that was tapped.
                notifyDataSetChanged()
            }
        }
    }
}
