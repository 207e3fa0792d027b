/*
 * Bottom sheet shown after a program is created. When its view is created it clears the pending
 * request in the activity-shared ProViewModel and asks the ViewModel to reload programs. Its OK
 * button closes it through the activity's back handling.
 */
package com.cyrelin.app.ui.home.pro.program.createprogram

import androidx.appcompat.widget.AppCompatButton
import app.ui.base.BaseBottomSheetFragment
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.home.pro.ProViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.inflate

class CreateProgramCongratsDialog : BaseBottomSheetFragment() {

    private val viewModel by sharedViewModel<ProViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_create_program_congrats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind Glide requests to this fragment's lifecycle
        Glide.with(this)

        requireView().findViewById<AppCompatButton>(R.id.okButton).setOnClickListener(this)

        // The finished request is cleared from the shared ViewModel, so a later create flow does
        // not pick up the old request.
        viewModel.pendingProgramRequest = null
        viewModel.getPrograms()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.okButton -> {
                // Back navigation is delegated to the activity, so whatever the activity does on
                // back decides how this sheet is dismissed.
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
