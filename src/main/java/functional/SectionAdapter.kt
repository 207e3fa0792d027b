/*
 * Lists a program's sections as rows showing the name, the subtitle and a level image set from the
 * completion and unlock flags. Each row's clickable parent carries its Section as the view tag, so
 * the one shared click listener can tell which section was tapped.
 */
package functional

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Section
import extensions.updateLevelImage as setSectionState
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_career_session.*
import app.util.inflate

class SectionAdapter(
    private val sections: ArrayList<Section>,
    private val clickListener: View.OnClickListener
) : BaseListAdapter<Section>(sections) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return SectionViewHolder(parent.inflate(R.layout.list_item_career_session))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionViewHolder) {
            sections[position]?.let { section ->
                holder.listItemParent.tag = section
                holder.levelImageView.setSectionState(section.isComplete, section.isUnlock)
                holder.nameTextView.text = section.name
                holder.descriptionTextView.text = section.subtitle
            }
        }
    }

    inner class SectionViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // The listener is attached once per view holder rather than on every bind; the tag set
            // during binding carries the per-row data.
            listItemParent.setOnClickListener(clickListener)
        }
    }
}
