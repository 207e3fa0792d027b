/*
 * Middle level of the evaluation review tree. It lists one section's categories, and each row
 * shows the category name with its subcategory count and holds a nested SubCategoryAdapter. The
 * section index given at construction and each row's own position are passed down, so the leaf
 * rows know where they sit in the tree.
 */
package app.review

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.OnItemClickListener
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationCategory
import com.cyrelin.app.ui.common.model.PlayerEvaluationSubCategory
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView

class SectionCategoryAdapter(private val sectionIndex: Int, private val categories: ArrayList<PlayerEvaluationCategory>, private val user: User, private val onClickListener: OnItemClickListener) : BaseListAdapter<PlayerEvaluationCategory>(categories) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int) = CategoryViewHolder(parent.inflate(R.layout.list_item_player_evaluation_review_section_1_category))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            // The holder's adapterPosition becomes the category index, which goes down to the leaf
            // adapter together with sectionIndex.
            holder.bindView(categories[position] ?: return, sectionIndex, holder.adapterPosition)
        }
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(category: PlayerEvaluationCategory, sectionIndex: Int, categoryIndex: Int) {
            // The title includes the number of subcategories. For example, a category with 3
            // subcategories shows 3, and a null list shows 0.
            itemView.findViewById<MaterialTextView>(R.id.categoryTextView).text = itemView.context.getString(R.string.label_category_title, category.categoryName, category.evaluationSubCategory?.size
                ?: 0)
            // The cast does not copy, so the nested adapter works on this category's own
            // subcategory list.
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = SubCategoryAdapter(sectionIndex, categoryIndex, category.evaluationSubCategory as ArrayList<PlayerEvaluationSubCategory>, user, onClickListener)
        }
    }
}
