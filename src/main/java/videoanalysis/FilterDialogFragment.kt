package videoanalysis

import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import app.constants.SubmitClickListener
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AgeGroup
import com.cyrelin.app.ui.common.model.Position
import com.cyrelin.app.ui.common.model.Topic
import com.cyrelin.app.ui.common.model.Type

/**
 * A list screen's multi-select filter (topics, positions, age groups): one check box per item; ticking one marks
 * its id in [selectedDivision], the screen's selection, and Apply calls [onApply] and closes.
 */
class FilterDialogFragment : BaseBottomSheetFragment() {

    var items: List<*> = emptyList<Any>()
    var selectedDivision = SparseBooleanArray()

    @JvmField
    var onApply: (() -> Unit)? = null

    var options: List<*>
        get() = items
        set(value) { items = value }

    var onFiltersSelected: (() -> Unit)?
        get() = onApply
        set(value) { onApply = value }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.filterListLayout)
        items.forEach { item ->
            val id = idOf(item)
            list.addView(CheckBox(requireContext()).apply {
                text = nameOf(item)
                isChecked = selectedDivision.get(id, false)
                setOnCheckedChangeListener { _, checked ->
                    if (checked) selectedDivision.put(id, true) else selectedDivision.delete(id)
                }
            })
        }
        view.findViewById<AppCompatButton>(R.id.applyButton).setOnClickListener(SubmitClickListener(3, this))
    }

    private fun idOf(item: Any?): Int = when (item) {
        is Type -> item.id?.toIntOrNull()
        is Topic -> item.id
        is Position -> item.id
        is AgeGroup -> item.id
        else -> null
    } ?: DEFAULT_INDEX

    private fun nameOf(item: Any?): String? = when (item) {
        is Type -> item.name
        is Topic -> item.name
        is Position -> item.name
        is AgeGroup -> item.name
        else -> item?.toString()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
