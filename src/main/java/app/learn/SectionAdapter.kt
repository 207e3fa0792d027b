/*
 * Lists a program's sections, each with its name, a description clipped to two lines, and a level
 * image set from the completed and unlocked flags. Every row shares the one click listener passed
 * in.
 */
package app.learn

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Section
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_learn_session.*
import extensions.updateLevelImage as setLevelState
import app.ui.base.BaseListAdapter
import app.util.inflate

class SectionAdapter(private val list: ArrayList<Section>, private val onClickListener: View.OnClickListener) :
    BaseListAdapter<Section>(list) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionViewHolder) {
            val item = list[position] ?: return
            // The Section is stored as the row's tag, so a listener that only receives the clicked
            // View can read it from there.
            holder.listItemParent.tag = item
            holder.levelImageView.setLevelState(item.isComplete, item.isUnlock)
            holder.nameTextView.text = item.name
            holder.descriptionTextView.text = item.description
            holder.descriptionTextView.maxLines = 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SectionViewHolder(inflate(parent, R.layout.list_item_learn_session))
    }

    inner class SectionViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        init {
            // The listener is set once per holder; because the tag is updated on each bind,
            // recycled rows point at their current Section.
            listItemParent.setOnClickListener(onClickListener)
        }

    }
}
