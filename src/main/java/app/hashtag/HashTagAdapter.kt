/*
 * Shows hashtag search results in a RecyclerView, with each row holding the tag name and an icon
 * shown only for ids marked true in the shared selectedIds array. onCreateViewHolder builds a
 * ViewHolder that caches child views by id and wires the row click once. onBindViewHolder then
 * fills those cached views from the item at the position. The list starts empty and is filled
 * through BaseListAdapter.
 */
package app.hashtag

import android.util.SparseBooleanArray
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.HashTag
import com.google.android.material.textview.MaterialTextView

import app.ItemClickListener
import app.ui.base.BaseListAdapter
import app.util.inflate

import java.util.ArrayList
import java.util.LinkedHashMap

class HashTagAdapter(
    val selectedIds: SparseBooleanArray,
    val onClickListener: View.OnClickListener,
    val originalTags: ArrayList<HashTag>
) : BaseListAdapter<HashTag>(arrayListOf()) {

    /** Whether a list is shown already (a new search then refreshes it in place). */
    val isIncludingSelected: Boolean get() = itemCount > 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HashTagAdapter.ViewHolder) {

            val hashtag = items[position]
            hashtag?.let {

                holder.findCachedView<MaterialTextView>(R.id.nameTextView)!!.text = hashtag.name

                val searchIcon =
                    holder.findCachedView<AppCompatImageView>(R.id.iconImageView)!!
                // A null id is looked up as -1, so its icon stays hidden unless -1 is marked true;
                // an id missing from the array also gives false.
                val isVisible = selectedIds[hashtag.id ?: -1, false]
                if (!isVisible) {
                    searchIcon.visibility = View.GONE
                } else {
                    searchIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflate(parent, R.layout.list_item_has_tag))
    }


    inner class ViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {

        /**
         * Filled lazily by findCachedView; a view that is not found is not stored, so later calls
         * look it up again.
         */
        private val viewCache = LinkedHashMap<Int, View>()

        // Looks a child view up once and caches it by id
        @Suppress("UNCHECKED_CAST")
        fun <V : View> findCachedView(id: Int): V? {
            var view = viewCache[id]
            if (view == null) {
                view = root.findViewById(id) ?: return null
                viewCache[id] = view
            }
            // The cast is unchecked, so asking for the wrong view type fails only where the caller
            // uses the result.
            return view as V
        }

        init {

            // The listener is set once per holder rather than on every bind, so a recycled row
            // keeps it.
            findCachedView<ConstraintLayout>(
                id = R.id.listItemParent
            )!!.setOnClickListener(
                ItemClickListener(1,
                    adapter = this@HashTagAdapter,
                    holder = this
                )
            )
        }
    }
}
