/*
 * Lists a category's subcategories, each with a numbered name and its rating. Each rating view is
 * tagged with a Triple of section, category and row index. Only a coach gets the shared click
 * listener on it, so the handler can tell which subcategory was tapped.
 */
package app.evaluation.review

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.isCoach
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaSubCategory
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView
import app.ui.base.BaseListAdapter
import app.util.OnItemClickListener
import app.util.inflate

class SubCategoryAdapter(
    private val sectionIndex: Int,
    private val categoryIndex: Int,
    private val subCategories: ArrayList<PelveRaSubCategory>,
    private val user: User,
    private val onClickListener: OnItemClickListener
) :
    BaseListAdapter<PelveRaSubCategory>(subCategories) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SubCategoryViewHolder) {
            subCategories[position]?.let { subCategory ->
                val ratingTextView = holder.itemView.findViewById<AppCompatTextView>(
                    R.id.ratingTextView
                ).apply {
                    // The tag is reset on each bind so a recycled view reports its current row.
                    // For example, (0, 2, 3) marks the fourth subcategory of the third category in
                    // the first section.
                    tag = Triple(sectionIndex, categoryIndex, holder.bindingAdapterPosition)
                    if (user.isCoach()) setOnClickListener(onClickListener)
                }

                holder.itemView.findViewById<MaterialTextView>(R.id.labelTextView).text =
                    holder.itemView.context.getString(
                        R.string.label_sub_category_data,
                        holder.bindingAdapterPosition + 1,
                        subCategory.subcategoryName
                    )

                // If either rating level is unset, the text shows blank instead of null.
                ratingTextView.text = subCategory.rating?.rating?.toString() ?: ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SubCategoryViewHolder(
            parent.inflate(R.layout.list_item_player_evaluation_review_section_1_child)
        )

    inner class SubCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
