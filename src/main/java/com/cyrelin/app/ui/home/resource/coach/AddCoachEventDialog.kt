/*
 * Builds a bottom-sheet form for adding a coach event, with fields for type, start and end dates,
 * a repeat choice, an opponent name and a season. Each click lands in the shared onClick, which
 * either opens a CoachOptionsFragment picker or a date picker, or checks the form and saves it. A
 * picker's submit callback writes its choice back into the matching text view, and the OK branch
 * later reads those views. The fragment registers three observers that pass the view model's page
 * messages, save results and season results to handler objects, each given this fragment.
 */
package com.cyrelin.app.ui.home.resource.coach

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseBottomSheetFragment
import app.coach.AddCoachEventMessageHandler
import app.coach.AddCoachEventResponseHandler
import app.coach.CharCountWatcher
import app.coach.CoachOptionsFragment
import app.coach.CoachViewModel
import app.coach.DateSetListener
import app.coach.SaveEventCoroutine
import app.coach.SeasonResponseHandler
import app.util.inflate
import app.util.parseDate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPSeason
import com.google.android.material.textview.MaterialTextView
import app.constants.AppConstants
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.observe
import app.util.textValue
import app.util.toArrayList
import com.bumptech.glide.Glide
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import app.util.OnItemClickListener as ViewClickListener

class AddCoachEventDialog : BaseBottomSheetFragment(), View.OnClickListener {

    /**
     * Koin resolves the view model on first access, which is the loadSeason call in onCreate,
     * before any view exists.
     */
    val viewModel: CoachViewModel by lazy {
        getViewModel<CoachViewModel>()
    }

    // Forwards season clicks to the shared click handler
    private val seasonClickListener = object : ViewClickListener() {
        // Sends season clicks into the same onClick, so the season case is handled inside the when
        // block like the others.
        override fun onViewClick(view: View) {
            this@AddCoachEventDialog.onClick(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests seasons once per fragment creation; the season branch of onClick requests them
        // again if it finds no list.
        viewModel.loadSeason()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_coach_add_event, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        Glide.with(this)
        
        // The counter shows zero until the watcher on the opponent field reacts to typing.
        view.findViewById<MaterialTextView>(R.id.oppCountTextView)!!.text = getString(R.string.label_0_of_15_characters, 0)
        view.findViewById<AppCompatImageView>(R.id.closeImageView)!!.setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.okButton)!!.setOnClickListener(this)
        view.findViewById<MaterialTextView>(R.id.typeTextView)!!.setOnClickListener(this)
        view.findViewById<MaterialTextView>(R.id.dateTextView)!!.setOnClickListener(this)
        view.findViewById<MaterialTextView>(R.id.endDateTextView)!!.setOnClickListener(this)
        view.findViewById<MaterialTextView>(R.id.repeatTextView)!!.setOnClickListener(this)
        view.findViewById<MaterialTextView>(R.id.seasonTextView)!!.setOnClickListener(seasonClickListener)
        view.findViewById<AppCompatEditText>(R.id.oppEditText)!!.addTextChangedListener(CharCountWatcher(this))
        
        // These observers are registered against the view lifecycle owner, not the fragment
        // itself.
        viewLifecycleOwner.observe(viewModel.pageEvent, AddCoachEventMessageHandler(this))
        viewLifecycleOwner.observe(viewModel.saveEvent, AddCoachEventResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.seasonResult, SeasonResponseHandler(this))
    }

    override fun onClick(view: View?) {
        // A null view has a null id, which matches no branch, so nothing happens.
        when (view?.id) {
            R.id.dateTextView -> showDatePicker(requireView().findViewById<MaterialTextView>(R.id.dateTextView)!!)
            
            R.id.endDateTextView -> showDatePicker(requireView().findViewById<MaterialTextView>(R.id.endDateTextView)!!)
            
            // The picker lists AppConstants.sessionTypes and preselects whatever the type view
            // shows now.
            R.id.typeTextView -> {
                CoachOptionsFragment().apply {
                    setOnSubmitListener { selected ->
                        this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.typeTextView)!!.text = selected
                        
                        // The first session type shows the repeat fields and hides the opponent
                        // fields; any other type does the reverse and also hides the end date. The
                        // end date only appears again after a repeat choice. Hidden views keep
                        // their text, so the OK branch still reads it.
                        if (AppConstants.sessionTypes[0] == selected) {
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.repeatLabelTextView)!!.visibility = View.VISIBLE
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.repeatTextView)!!.visibility = View.VISIBLE
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.oppTextView)!!.visibility = View.GONE
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.oppCountTextView)!!.visibility = View.GONE
                            this@AddCoachEventDialog.requireView().findViewById<AppCompatEditText>(R.id.oppEditText)!!.visibility = View.GONE
                        } else {
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.oppTextView)!!.visibility = View.VISIBLE
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.oppCountTextView)!!.visibility = View.VISIBLE
                            this@AddCoachEventDialog.requireView().findViewById<AppCompatEditText>(R.id.oppEditText)!!.visibility = View.VISIBLE
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.repeatLabelTextView)!!.visibility = View.GONE
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.repeatTextView)!!.visibility = View.GONE
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.endDateTextView)!!.visibility = View.GONE
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.endDateLabelTextView)!!.visibility = View.GONE
                        }
                    }
                    
                    arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", AppConstants.sessionTypes)
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", 
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.typeTextView)!!.text.toString())
                    }
                }.show(childFragmentManager, "Filter")
            }
            
            R.id.okButton -> {
                // Null when the dialog has no arguments; when arguments exist but lack the key,
                // Bundle.getInt returns 0.
                val teamId = arguments?.getInt("INTENT_EXTRA_TEAM_ID")
                val eventType = requireView().findViewById<MaterialTextView>(R.id.typeTextView)!!.textValue()
                val date = requireView().findViewById<MaterialTextView>(R.id.dateTextView)!!.textValue()
                val oppName = requireView().findViewById<AppCompatEditText>(R.id.oppEditText)!!.textValue()
                // Lowercased with the default locale before saving, so it can differ from the
                // label shown in the picker.
                val repeatType = requireView().findViewById<MaterialTextView>(R.id.repeatTextView)!!.textValue().lowercase(Locale.getDefault())
                val endDate = requireView().findViewById<MaterialTextView>(R.id.endDateTextView)!!.textValue()
                
                // The checks run in order and only the first failure is shown. The opponent is
                // required only when the type is exactly the string "Game", not when it matches an
                // entry of sessionTypes.
                if (eventType.isEmpty()) {
                    viewModel.pageEvent.showError(R.string.error_msg_select_type)
                } else if (date.isEmpty()) {
                    viewModel.pageEvent.showError(R.string.error_msg_select_start_date)
                } else if (eventType == "Game" && oppName.isEmpty()) {
                    viewModel.pageEvent.showError(R.string.error_msg_select_opponent)
                } else {
                    // The save runs in the view model's scope, so closing the dialog does not
                    // cancel it. teamId may be null, and endDate, oppName and repeatType may be
                    // empty.
                    viewModel.viewModelScope.launch(
                        block = SaveEventCoroutine(
                            viewModel, eventType, date, endDate, oppName, repeatType, teamId
                        )
                    )
                }
            }
            
            // Choosing any weekday label makes the end date fields visible. Nothing hides them
            // again except choosing a non-first session type.
            R.id.repeatTextView -> {
                CoachOptionsFragment().apply {
                    setOnSubmitListener { selected ->
                        this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.repeatTextView)!!.text = selected
                        this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.endDateTextView)!!.visibility = View.VISIBLE
                        this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.endDateLabelTextView)!!.visibility = View.VISIBLE
                    }
                    
                    arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", AppConstants.weekdayLabels)
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.repeatTextView)!!.text.toString())
                    }
                }.show(childFragmentManager, "Filter")
            }
            
            // Does nothing if the fragment is no longer attached to an activity.
            R.id.closeImageView -> activity?.onBackPressed()
            
            R.id.seasonTextView -> {
                // The season list is read from the view's tag. If the tag is missing or is not a
                // List, seasons are requested again and no picker opens.
                val seasonList = view?.getTag() as? List<*>
                
                if (seasonList == null) {
                    viewModel.loadSeason()
                    return
                }
                
                // Entries that are not IDPSeason, or that have a null name, appear as empty
                // strings. The name list keeps the same order as the tag list.
                val seasonNames = ArrayList<String>().apply {
                    seasonList.forEach { season -> 
                        add((season as? IDPSeason)?.name.orEmpty())
                    }
                }.toArrayList()
                
                val filter = CoachOptionsFragment().apply {
                    // The chosen name is mapped back to the first season with that name, so
                    // duplicate names always resolve to the first one. No match gives a null id.
                    // The view model and the label change only when the id differs from the
                    // current one, so picking the current season again does nothing.
                    setOnSubmitListener { selected ->
                        val selectedSeasonId = seasonList.find { season -> 
                            (season as? IDPSeason)?.name == selected
                        }?.let { season -> (season as? IDPSeason)?.id }
                        
                        if (selectedSeasonId != viewModel.seasonId) {
                            viewModel.seasonId = selectedSeasonId
                            viewModel.seasonName = selected
                            this@AddCoachEventDialog.requireView().findViewById<MaterialTextView>(R.id.seasonTextView)!!.text = viewModel.seasonName
                        }
                    }
                    
                    arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", seasonNames)
                        // Preselects the current season name, or an empty string if none is set.
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", viewModel.seasonName.orEmpty())
                    }
                }
                
                filter.show(childFragmentManager, "Filter")
            }
        }
    }

    /**
     * The picker opens on today's date, and DateSetListener receives the view that was tapped.
     */
    private fun showDatePicker(view: MaterialTextView) {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            DateSetListener(view),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        
        // For the end date, the earliest date allowed is the day after the start date.
        // Calendar.add rolls over month ends, so a start on the last day of a month allows the
        // first day of the next month. If the start date is empty, no limit is set.
        if (view.id != R.id.dateTextView) {
            val startDate = requireView().findViewById<MaterialTextView>(R.id.dateTextView)!!.text
            if (startDate.isNotEmpty()) {
                val datePicker = datePickerDialog.datePicker
                val startDateCalendar = (requireView().findViewById<MaterialTextView>(R.id.dateTextView)!!.text.toString()).parseDate(
                    "dd/MM/yyy"
                )
                startDateCalendar!!.add(Calendar.DAY_OF_MONTH, 1)
                datePicker.minDate = startDateCalendar!!.timeInMillis
            }
        }
        
        datePickerDialog.show()
    }
}
