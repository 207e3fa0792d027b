/*
 * Binds a list of option strings to bottom sheet rows and shows a check image on rows whose
 * position is marked true in selectedOptions. Clicks on each row go through ItemClickListener.
 */
package app.evteBex

import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.challenge.handlers.ItemClickListener
import app.ui.base.BaseListAdapter
import kotlinx.android.synthetic.main.list_item_bottom_sheet_coach.view.*
import app.util.inflate

class CoachOptionsAdapter constructor(
    val options: ArrayList<String?>,
    var selectedOptions: SparseBooleanArray
) : BaseListAdapter<String?>(options) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CoachOptionViewHolder) {
            // Null entries are not bound.
            options[position]?.let {
                with(holder.itemView) {
                    // Looks up the selection by the holder's adapterPosition with false as the
                    // default, so positions missing from the array show as unselected.
                    selectedImageView.visibility = if (selectedOptions.get(holder.adapterPosition, false)) View.VISIBLE else View.GONE
                    optionTextView.text = it
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CoachOptionViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_coach))
    }

    inner class CoachOptionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is attached once per holder in init, so a recycled row keeps the same
            // listener across rebinds.
            itemView.setOnClickListener(ItemClickListener(this@CoachOptionsAdapter, this, 7))
        }
    }

}
