/*
 * Shows user programs as bottom-sheet options and marks the one whose id equals selectedOption
 * with a visible check image, hiding that image on every other row. Every view type inflates the
 * same option layout. Each row's click goes to a ClickDispatcher built with code 0, this adapter
 * and the holder.
 */
package app.click

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.UserProgram
import com.google.android.material.textview.MaterialTextView
import app.util.inflate
import java.util.ArrayList

class CoachOptionsAdapter(val options: ArrayList<UserProgram>, var selectedOption: Int) : BaseListAdapter<UserProgram>(options) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OptionViewHolder -> {
                // A null entry in options skips binding, so a recycled row keeps whatever it
                // showed before.
                options[position]?.let { item ->
                    holder.itemView.findViewById<AppCompatImageView>(R.id.selectedImageView).visibility =
                        if (item.id == selectedOption) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<MaterialTextView>(R.id.optionTextView).text = item.programName
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            else -> OptionViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_coach))
        }

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(ClickDispatcher(0, this@CoachOptionsAdapter, this))
        }
    }
}
