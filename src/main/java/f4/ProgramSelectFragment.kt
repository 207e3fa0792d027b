package f4

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A program picker list (alerts.ItemClickListener case 9): tapping a row selects it, tapping the selected row
 * clears the selection. Only what the click dispatcher uses; no screen of this tree constructs one.
 */
abstract class ProgramSelectFragment : RecyclerView.Adapter<ProgramSelectFragment.ProgramSelectViewHolder>() {

    @JvmField var selectedPosition = RecyclerView.NO_POSITION

    fun refresh() = notifyDataSetChanged()

    class ProgramSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun c(): Int = bindingAdapterPosition
    }
}
