package app.coach

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R

/** The options of [CoachOptionsFragment]; a tap makes the row the [selectedOption]. */
class StringOptionAdapter(val options: List<String>, var selectedOption: String) :
    BaseListAdapter<String>(ArrayList(options)) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        StringHolder(parent.inflate(R.layout.list_item_bottom_sheet_coach))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = options[position]
        holder.itemView.findViewById<TextView>(R.id.optionTextView)!!.text = option
        holder.itemView.findViewById<View>(R.id.selectedImageView)!!.visibility =
            if (option == selectedOption) View.VISIBLE else View.GONE
    }

    inner class StringHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                if (bindingAdapterPosition != DEFAULT_POSITION) {
                    selectedOption = options[bindingAdapterPosition]
                    notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = RecyclerView.NO_POSITION
    }
}
