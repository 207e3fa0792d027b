package protesting

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import app.util.loadImage
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProTesting
import com.google.android.material.textview.MaterialTextView

/** The Pro testing categories, each with its sections; a section row is `listItemParent`, tagged (category, section). */
class ProTestingAdapter(private val glide: RequestManager, private val clickListener: View.OnClickListener) :
    BaseListAdapter<ProTesting?>() {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_ITEM) CategoryViewHolder(inflate(parent, R.layout.list_item_pro_testing))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = getItem(position) ?: return
        if (holder !is CategoryViewHolder) return
        glide.loadImage(holder.itemView.findViewById<AppCompatImageView>(R.id.categoryImageView), category.categoryImageUrl)
        holder.itemView.findViewById<MaterialTextView>(R.id.categoryNameTextView).text = category.categoryName
        val sections = holder.itemView.findViewById<LinearLayout>(R.id.sectionsLayout)
        sections.removeAllViews()
        category.proTestingSections.orEmpty().forEachIndexed { index, section ->
            val row = inflate(sections, R.layout.list_item_pro_testing_section)
            row.findViewById<MaterialTextView>(R.id.sectionNameTextView).text = section.name
            row.findViewById<MaterialTextView>(R.id.sectionStatusTextView).text =
                if (section.isSectionComplete == 1) section.completeDate.orEmpty() else ""
            row.tag = Pair(position, index)
            row.setOnClickListener(clickListener)
            sections.addView(row)
        }
    }

    /** Shows the newly loaded categories in place of the old ones. */
    fun updateList(list: List<ProTesting>) {
        clear()
        setItems(list)
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
