/*
 * Binds a list of option strings to rows that show the text plus a check image, visible only on
 * rows equal to selectedOption. Each view holder caches child views by id and sends row clicks to
 * a ListItemClickListener built from the adapter, the holder and the value 2. selectedOption is a
 * var, read back by ProgramOptionsBottomSheet and ProgramOptionsSheetCallback when the sheet
 * closes.
 */
package createprogram

import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.google.android.material.textview.MaterialTextView
import matches.ListItemClickListener as ItemClickListener
import app.util.inflate

class ProgramOptionsAdapter(
    var selectedOption: String,
    val options: ArrayList<String>
) : BaseListAdapter<String>(options) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OptionViewHolder) {
            val option = options[position]
            // Matching is plain string equality, so if options holds the same string twice, both
            // rows show the check.
            option?.let {
                (holder.findOptionView(R.id.selectedImageView) as AppCompatImageView).visibility =
                    if (selectedOption == option) View.VISIBLE else View.GONE
                (holder.findOptionView(R.id.optionTextView) as MaterialTextView).text = option
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        OptionViewHolder(parent.inflate(R.layout.list_item_create_program_option))

    inner class OptionViewHolder constructor(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        // Per-holder cache so repeated binds skip findViewById.
        val viewCache = mutableMapOf<Int, View>()

        init {
            // Registered once per holder at creation, not on each bind.
            containerView.setOnClickListener(ItemClickListener(this@ProgramOptionsAdapter, this, 2))
        }

        fun findOptionView(@IdRes id: Int): View? {
            viewCache[id]?.let { return it }

            val view = containerView.findViewById<View>(id)

            // Only found views are cached, so an id missing from the layout is searched again on
            // every call.
            if (view != null) viewCache[id] = view

            return view
        }
    }
}
