/*
 * Collects a date value and an average score in a dialog and passes them to DorvaVelViewModel. The
 * fragment handles clicks itself. Tapping the date field opens a date picker whose result goes to
 * a DateSetListener. Tapping submit reads both fields and calls addVerifySkills. In onViewCreated,
 * the view model's skillCount and skillsResult streams are observed and handed to
 * DorvaVelMessageShower and DorvaVelStateObserver, each built with this dialog.
 */
package com.cyrelin.app.ui.home.train.skill

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.cyrelin.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.util.inflate
import java.util.Calendar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.PreferenceStore
import profilesetup.DateSetListener
import app.util.observe
import app.util.textValue
import app.dorvavel.DorvaVelMessageShower
import app.dorvavel.DorvaVelStateObserver
import app.dorvavel.DorvaVelViewModel

class DorvaVelDialog : DialogFragment(), View.OnClickListener {
    private val preferenceStore: PreferenceStore by inject()

    /**
     * Koin's viewModel delegate scopes the view model to this fragment, so it is created on first
     * access and kept across configuration changes.
     */
    private val viewModel: DorvaVelViewModel by viewModel()

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_verify_skill, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireViewById throws instead of returning null if the layout lacks the id, so a
        // missing view fails here at setup.
        requireView().requireViewById<MaterialButton>(R.id.submitButton)
            .setOnClickListener(this)
        // The age field is a text view used as a button, so a tap opens the picker rather than a
        // keyboard.
        requireView().requireViewById<MaterialTextView>(R.id.ageEditText)
            .setOnClickListener(this)

        observe(
            viewModel.skillCount,
            DorvaVelMessageShower(this)
        )
        observe(
            viewModel.skillsResult,
            DorvaVelStateObserver(this)
        )
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches neither branch, so the click is ignored.
        val viewId = view?.id
        when {
            viewId == R.id.ageEditText -> {
                val calendar = Calendar.getInstance()
                // The picker starts on today's date. Calendar.MONTH is zero-based, which is the
                // form DatePickerDialog expects, so it is passed unchanged.
                val date =
                    DatePickerDialog(
                        requireContext(),
                        DateSetListener(1, this),
                        calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH],
                        calendar[Calendar.DAY_OF_MONTH]
                    )
                // Capping at the current moment stops the user from choosing a future date.
                date.datePicker.maxDate = calendar.timeInMillis
                date.show()
            }
            viewId == R.id.submitButton -> {
                val age =
                    requireView().requireViewById<MaterialTextView>(R.id.ageEditText)
                        .textValue()
                // Unlike the age, the score is typed by the user into an editable field.
                val score = requireView().requireViewById<AppCompatEditText>(R.id.avgScoreEditText)
                    .textValue()
                // The view model validates both values before sending them
                viewModel.addVerifySkills(age, score)
            }
        }
    }
}
