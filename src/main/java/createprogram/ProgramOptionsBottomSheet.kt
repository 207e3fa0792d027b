/*
 * Shows a bottom sheet listing option strings passed in its arguments, with the current one
 * checked. onViewCreated builds a ProgramOptionsAdapter from the arguments, installs it in the
 * RecyclerView and wires a layout listener and the close button. When the view is destroyed,
 * whatever closed the sheet, the adapter's selectedOption is posted to EventBus as
 * HideProgramOptions.
 */
package createprogram

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBottomSheetFragment
import app.ui.agreement.FragmentClickListener
import com.cyrelin.app.R
import app.ui.filter.HideProgramOptions
import org.greenrobot.eventbus.EventBus
import app.challenge.create.BottomSheetExpander

class ProgramOptionsBottomSheet : BaseBottomSheetFragment() {

    /**
     * Set in onViewCreated; onDestroyView and ProgramOptionsSheetCallback read it, so both need
     * onViewCreated to have run first.
     */
    lateinit var optionsAdapter: ProgramOptionsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottomsheet_create_program_options, container)

    override fun onDestroyView() {
        // Runs on every teardown of the view, so the selection is reported however the sheet was
        // closed.
        EventBus.getDefault().post(HideProgramOptions(optionsAdapter.selectedOption))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener(BottomSheetExpander(this, 1))
        // Missing keys give an empty list and an empty selection instead of failing;
        // requireArguments still throws if there is no bundle.
        val options = requireArguments().getStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS") ?: arrayListOf()
        val selectedOption = requireArguments().getString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", "")
        optionsAdapter = ProgramOptionsAdapter(selectedOption = selectedOption, options = options)
        requireView().findViewById<RecyclerView>(R.id.optionsRecyclerView).apply {
            this.adapter = optionsAdapter
        }
        requireView().findViewById<AppCompatButton>(R.id.closeButton).setOnClickListener(FragmentClickListener(2, this))
    }
}
