package app.coach

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R

/** A bottom sheet to pick one of the given options; submit hands the picked one to [onSubmitListener]. */
class CoachOptionsFragment : BaseBottomSheetFragment() {

    var onSubmitListener: ((String) -> Unit)? = null
    var onOptionSelected: ((String) -> Unit)?
        get() = onSubmitListener
        set(value) {
            onSubmitListener = value
        }
    lateinit var coachOptionsAdapter: StringOptionAdapter

    @JvmName("useSubmitListener")
    fun setOnSubmitListener(listener: (String) -> Unit) {
        onSubmitListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_coach_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        coachOptionsAdapter = StringOptionAdapter(
            args.getStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS") ?: arrayListOf(),
            args.getString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", "")
        )
        view.findViewById<RecyclerView>(R.id.optionsRecyclerView)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = coachOptionsAdapter
        }
        view.findViewById<AppCompatButton>(R.id.submitButton)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.submitButton) {
            coachOptionsAdapter.selectedOption.takeIf { it.isNotEmpty() }?.let { onSubmitListener?.invoke(it) }
            dismiss()
        }
    }

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }
}
