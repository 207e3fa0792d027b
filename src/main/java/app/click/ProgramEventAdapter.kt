/*
 * Lists a program's events as rows of two kinds, chosen from each item's type, and inflates both
 * from the same career-session layout. Title rows show only the name and the level icon and hide
 * the description and arrow. Session rows also show the details text, store their adapter position
 * as the row tag, and forward clicks to the listener given at construction. The public constructor
 * starts with an empty list.
 */
package app.click

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProgramEvent
import com.google.android.material.textview.MaterialTextView
import extensions.updateLevelImage as setLevelIcon
import app.util.inflate
import java.util.ArrayList

class ProgramEventAdapter : BaseListAdapter<ProgramEvent> {

    /**
     * One listener is shared by every session row; the clicked view is the row parent, whose tag
     * holds the adapter position from its last bind.
     */
    val clickListener: View.OnClickListener

    private constructor(
        clickListener: View.OnClickListener,
        items: ArrayList<ProgramEvent>
    ) : super(items) {
        this.clickListener = clickListener
    }

    constructor(onClickListener: View.OnClickListener) : this(
        onClickListener,
        arrayListOf()
    )

    override fun getItemViewType(position: Int): Int {
        val program = items[position]
        // Matching ignores case, so "Title" maps to 0 and "SESSION" maps to 1. A null item, a null
        // type or any other value falls back to the base view type, which onCreateViewHolder also
        // hands back to the base adapter.
        return when (program?.type?.toLowerCase()) {
            "title" -> 0
            "session" -> 1
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EventViewHolder -> {
                items[position]?.let { item ->
                    val parent = holder.itemView

                    parent.findViewById<MaterialTextView>(R.id.nameTextView).text = item.name
                    val imageView = parent.findViewById<AppCompatImageView>(R.id.levelImageView)
                    imageView.setLevelIcon(item.isComplete,item.isUnlock)
                    val descriptionTextView =
                        parent.findViewById<MaterialTextView>(R.id.descriptionTextView)
                    // Title rows inflate the session layout, so its description and arrow views
                    // are hidden here.
                    descriptionTextView.visibility = View.GONE

                    val arrowImageView =
                        parent.findViewById<AppCompatImageView>(R.id.rightArrowImageView)
                    arrowImageView.visibility = View.GONE
                }
            }
            is SessionViewHolder -> {
                items[position]?.let { item ->
                    val parent = holder.itemView
                    // The tag is refreshed on every bind, so after inserts or moves it holds the
                    // current position and not the one from creation.
                    parent.findViewById<ConstraintLayout>(R.id.listItemParent).tag =
                        holder.adapterPosition

                    val imageView = parent.findViewById<AppCompatImageView>(R.id.levelImageView)
                    imageView.setLevelIcon(item.isComplete,item.isUnlock)

                    parent.findViewById<MaterialTextView>(R.id.nameTextView).text = item.name

                    val descriptionTextView =
                        parent.findViewById<MaterialTextView>(R.id.descriptionTextView)
                    descriptionTextView.text = item.details
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> EventViewHolder(parent.inflate(R.layout.list_item_career_session))
            1 -> SessionViewHolder(parent.inflate(R.layout.list_item_career_session))
            else -> super.onCreateViewHolder(parent, viewType)
        }

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<ConstraintLayout>(R.id.listItemParent).setOnClickListener(clickListener)
        }
    }
}
