/*
 * Displays a list of evaluation categories, one row per category, each with a title and its own
 * nested list of subcategories. Binding a row formats the title from the category name and
 * subcategory count. It then builds a fresh SubCategoryAdapter for the nested list, passing down
 * the section index, the row's position, the user and the shared click listener. Every row uses
 * the same view type and layout.
 */
package app.evaluation.review

import app.evaluation.*
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaCategory
import com.cyrelin.app.ui.common.model.PelveRaSubCategory
import com.cyrelin.app.ui.common.model.User
import app.ui.base.BaseListAdapter
import app.util.OnItemClickListener
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_player_evaluation_review_section_1_category.*
import app.util.inflate

/**
 * The same categories list goes to BaseListAdapter and is read by position in onBindViewHolder, so
 * both see the same items.
 */
class CategoryAdapter(
    val sectionIndex: Int,
    private val categories: ArrayList<PelveRaCategory>,
    val user: User,
    val clickListener: OnItemClickListener
) : BaseListAdapter<PelveRaCategory>(categories) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                val category = categories[position] ?: return
                // A null subcategory list counts as 0, so a category with three subcategories
                // formats its title with its name and 3.
                holder.categoryTextView.text = holder.containerView.context.getString(
                    R.string.label_category_title,
                    category.categoryName,
                    category.evaluationSubCategories?.size ?: 0)
                // Each bind replaces the nested adapter, and bindingAdapterPosition tells the
                // subcategory rows which category index they belong to.
                holder.recyclerView.adapter = SubCategoryAdapter(
                    sectionIndex,
                    holder.bindingAdapterPosition,
                    category.evaluationSubCategories as ArrayList<PelveRaSubCategory>,
                    user,
                    clickListener)
            }
            else -> {
            }
        }
    }

    /**
     * Any viewType inflates the single category layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            else -> CategoryViewHolder(parent.inflate(R.layout.list_item_player_evaluation_review_section_1_category))
        }
    }

    /**
     * Individual list item view holders
     */
    inner class CategoryViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer

}
