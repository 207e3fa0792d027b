/*
 * Shows Gender options in a RecyclerView and makes a row's check image visible only when that
 * option's id equals selectedGender. Each row's click goes to a ClickDispatcher built from the
 * adapter, the holder and code 6. Child views are looked up once per holder and then cached. A
 * change to selectedGender shows only in rows bound after it.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Gender
import com.google.android.material.textview.MaterialTextView
import app.util.inflate

class GenderFilterAdapter(
    @JvmField var selectedGender: String?,
    @JvmField val genders: ArrayList<Gender>
) : BaseListAdapter<Gender>(genders) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is GenderFilterViewHolder) return

        genders[position]?.let { option ->
            holder.findCachedView(R.id.selectedImageView).visibility =
                if (option.id == selectedGender) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            (holder.findCachedView(R.id.optionTextView) as MaterialTextView)
            .text = option.name
        }
    }

    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Reuses the school bottom-sheet row, so that layout must hold selectedImageView and
        // optionTextView.
        return GenderFilterViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_school))
    }

    inner class GenderFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val viewCache = mutableMapOf<Int, View>()

        init {
            view.setOnClickListener(
                ClickDispatcher(6, this@GenderFilterAdapter, this)
            )
        }

        fun findCachedView(id: Int): View {
            // The first call for an id runs findViewById, and later calls return the cached View,
            // so recycled rows skip the lookup.
            return viewCache.getOrPut(id) { itemView.findViewById(id) }
        }
    }
}
