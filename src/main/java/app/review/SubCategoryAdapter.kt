/*
 * Leaf level of the evaluation review tree. It lists a category's subcategories, each with a
 * numbered label and its current rating. When canEdit(user) holds, taps on the rating view go to
 * the shared listener, which can read the view's tag to locate the subcategory by section,
 * category and subcategory index.
 */
package app.review

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.OnItemClickListener
import app.ui.base.BaseListAdapter
import app.util.canEdit
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationSubCategory
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView
import android.view.View

class SubCategoryAdapter(private val sectionIndex: Int, private val categoryIndex: Int, private val subCategories: ArrayList<PlayerEvaluationSubCategory>, private val user: User, private val onClickListener: OnItemClickListener) : BaseListAdapter<PlayerEvaluationSubCategory>(subCategories) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int) = SubCategoryViewHolder(parent.inflate(R.layout.list_item_player_evaluation_review_section_1_child))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SubCategoryViewHolder) {
            holder.bindView(subCategories[position] ?: return)
        }
    }

    inner class SubCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(subCategory: PlayerEvaluationSubCategory) {
            // The tag is set on every bind and holds the full 0-based path. For example, (1, 0, 2)
            // means the section at position 1, its first category, and that category's third
            // subcategory.
            itemView.findViewById<AppCompatTextView>(R.id.ratingTextView).tag = Triple(sectionIndex, categoryIndex, adapterPosition)
            // Without edit rights no click listener is set here.
            if (canEdit(user)) itemView.findViewById<AppCompatTextView>(R.id.ratingTextView).setOnClickListener(onClickListener)
            // Subcategory labels are numbered from 1 within their category.
            itemView.findViewById<MaterialTextView>(R.id.labelTextView).text = itemView.context.getString(R.string.label_sub_category_data, adapterPosition + 1, subCategory.subcategoryName)
            // A subcategory with no rating shows empty text.
            itemView.findViewById<AppCompatTextView>(R.id.ratingTextView).text = subCategory.rating?.rating?.toString() ?: ""
        }
    }
}
