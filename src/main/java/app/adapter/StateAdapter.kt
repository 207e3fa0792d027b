/*
 * Lists states and shows a check mark on each one whose id is marked true in selectedStates. Taps
 * go to the base adapter's onItemClick with the row position, and after the caller changes
 * selectedStates it can call refreshItem to rebind just that row instead of the whole list.
 */
package app.adapter

import android.util.SparseBooleanArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.States
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_bottom_sheet_school.*
import app.util.orZero

class StateAdapter(@JvmField val states: ArrayList<States>, @JvmField var selectedStates: SparseBooleanArray) : BaseListAdapter<States>(states) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return StateViewHolder(parent.inflate(R.layout.list_item_bottom_sheet_school))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StateViewHolder -> {
                val state = states[position]
                state?.let {
                    // The lookup is by state id, not by position, and an id absent from the array
                    // counts as unselected.
                    val isSchoolChecked = selectedStates.get(state.id.orZero(), false)
                    holder.selectedImageView.visibility = if (!isSchoolChecked) View.GONE else View.VISIBLE
                    holder.optionTextView.text = state.stateName
                }
            }
        }
    }

    fun refreshItem(position: Int) = notifyItemChanged(position)

    inner class StateViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /** The adapter position, as the Java click dispatchers read it. */
        fun c(): Int = bindingAdapterPosition

        init {
            // onItemClick is nullable, so taps do nothing until it has been set.
            containerView.setOnClickListener { onItemClick?.invoke(it, adapterPosition) }
        }
    }
}
