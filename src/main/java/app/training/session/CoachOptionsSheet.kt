/*
 * Shows a bottom sheet listing the efforts passed in the fragment arguments, and reports the
 * chosen one when submit is pressed. The caller sets selectedEffort and onEffortSelected before
 * the view is created. onViewCreated builds the adapter from the argument list and that
 * preselection. The submit click reads the adapter's current selection, invokes the callback and
 * dismisses the sheet.
 */
package app.training.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Effort

class CoachOptionsSheet : BaseBottomSheetFragment() {

    companion object {
        const val DEFAULT_POSITION = 0

    }

    var selectedEffort: Effort? = null
    var onEffortSelected: ((Effort) -> Unit)? = null
    private lateinit var effortsAdapter: EffortAdapter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_coach_options, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument list yields an empty adapter instead of a crash, so the sheet opens
        // with no rows.
        effortsAdapter = EffortAdapter(
            efforts = requireArguments().getParcelableArrayList(
                "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS"
            )
                ?: arrayListOf(),
            selectedEffort = selectedEffort
        )
        view.findViewById<RecyclerView>(R.id.optionsRecyclerView).adapter = effortsAdapter

        view.findViewById<AppCompatButton>(R.id.submitButton)
            .setOnClickListener {
                // When the adapter holds no selection, nothing is reported, but the sheet still
                // closes.
                effortsAdapter.selectedEffort?.let { onEffortSelected?.invoke(it) }
                dismiss()
            }

    }
}
