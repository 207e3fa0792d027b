/*
 * Lists rating subcategories, with each row showing a subcategory's name and its rating as text.
 * The constructor list is passed to the base adapter and also kept as subcategories, which binding
 * reads by position. Every row uses the same holder type, and its text views are looked up on each
 * bind.
 */
package app.profile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.util.inflate
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Subcategory
import com.google.android.material.textview.MaterialTextView

class ProfileRatingAdapter(
    val subcategories: ArrayList<Subcategory>
): BaseListAdapter<Subcategory>(subcategories) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type gets the same rating row layout.
        return SubcategoryViewHolder(inflate(parent, R.layout.list_item_profile_rating_child))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val profileRatingAdapter = holder as? ProfileRatingAdapter.SubcategoryViewHolder
        if (profileRatingAdapter != null) {
            // Reads from the subcategories property by position, not through the base adapter.
            subcategories[position]?.let {profileRatingAdapterSubCategory ->
                profileRatingAdapter.itemView.findViewById<MaterialTextView>(R.id.titleTextView)
                    .apply {
                        text = profileRatingAdapterSubCategory.name
                    }
                profileRatingAdapter.itemView.findViewById<MaterialTextView>(R.id.totalTextView)
                    .apply {
                        // The string template converts the rating into text for the text view.
                        text = "${profileRatingAdapterSubCategory.rating}"
                    }
            }

        }
    }

    /**
     * A plain holder with no listeners; binding locates its views each time.
     */
    inner class SubcategoryViewHolder (view: View) : RecyclerView.ViewHolder(view)

}
