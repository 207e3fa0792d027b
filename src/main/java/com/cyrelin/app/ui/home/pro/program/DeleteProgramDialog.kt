/*
 * Asks the user to confirm cancelling a program. The yes button reads the program id from the
 * arguments, marks createProgramResult as Loading and calls cancelProgram in the view model's
 * scope, while DeleteProgramObserver reacts to that result. The no button defers to the activity's
 * back handling.
 */
package com.cyrelin.app.ui.home.pro.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import com.cyrelin.app.R
import app.click.DeleteProgramObserver
import app.ui.base.BaseDialogFragment
import app.home.pro.ProViewModel
import app.home.pro.cancelProgram
import app.util.inflate
import kotlinx.android.synthetic.main.dialog_delete_program.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.observe

class DeleteProgramDialog : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel<ProViewModel>() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_delete_program, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        yesButton.setOnClickListener(this)
        noButton.setOnClickListener(this)

        viewLifecycleOwner.observe(viewModel.createProgramResult, DeleteProgramObserver(this))

        setupTitle(titleTextView)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.yesButton -> {
                // requireArguments() throws if the dialog was shown without arguments, and getInt
                // yields 0 when the id key is missing.
                requireArguments().getInt("INTENT_EXTRA_PROGRAM_ID").run {
                    // Set before the launch, so observers see Loading before any cancellation work
                    // starts.
                    viewModel.createProgramResult.value = ApiResult.Loading()
                    // viewModelScope keeps the call running after this dialog goes away.
                    viewModel.viewModelScope.launch {
                        viewModel.cancelProgram(
                            this@run
                        )
                    }
                }
            }

            R.id.noButton -> {
                requireActivity().onBackPressed()
            }
        }
    }
}
