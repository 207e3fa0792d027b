/*
 * Shows a list of training notification entries, lets the user switch each one on or off, choose
 * its length from an options sheet and its time from a time picker, and then checks and saves them
 * through ProfileViewModel. The adapter starts empty and the two observers on the view model's
 * state are attached before the list is requested. The adapter's items are the shared state:
 * switches and the length sheet change them in place, and the OK button sends the same list to be
 * saved. Each row view's tag holds the position of its item.
 */
package com.cyrelin.app.ui.profile.editprofile

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import app.util.observe
import app.util.showSnackbar
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlinx.android.synthetic.main.fragment_training_notification.*
import notification.SaveResultObserver
import notification.TimeSetListener
import notification.TrainingNotificationAdapter
import notification.TrainingNotificationsObserver
import app.profile.ProfileViewModel
import app.club.details.CoachOptionsSheet
import java.util.Calendar

class TrainingNotificationFragment : BaseFragment(R.layout.fragment_training_notification),
    CompoundButton.OnCheckedChangeListener {

    /**
     * Lazy, so the view model is first looked up when onViewCreated reaches it.
     */
    val viewModel by lazy {
        getViewModel<ProfileViewModel>()
    }

    lateinit var trainingNotificationAdapter: TrainingNotificationAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is passed twice; it supplies both the checked-change callback and the click
        // handler below.
        trainingNotificationAdapter =
            TrainingNotificationAdapter(arrayListOf(), this, this)

        progressLayout.recyclerView?.adapter = trainingNotificationAdapter

        okButton.setOnClickListener(this)

        this.observe(viewModel.notificationsState, TrainingNotificationsObserver(this))
        this.observe(viewModel.saveState, SaveResultObserver(this))

        viewModel.getTrainingNotifications()

    }

    /**
     * The tag must be an Int position, or the cast throws. Both flags get the same value, so on
     * gives 1/1 and off gives 0/0. A null item is left as it is.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        trainingNotificationAdapter.getItem(buttonView?.tag as Int)?.switch =
            if (isChecked) 1 else 0
        trainingNotificationAdapter.getItem(buttonView?.tag as Int)?.isScheduleOn =
            if (isChecked) 1 else 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.lengthTextView -> {
                val frame = childFragmentManager

                // Builds 10, 20, … 180, one value every ten minutes.
                val options = IntArray(18) { it * 10 + 10 }.asIterable()
                val minutes = ArrayList(options.map { "$it MIN" })
                // An item with no length yields "null MIN", which no option matches.
                val selectedOption =
                    "${trainingNotificationAdapter.getItem(v.tag as Int)?.length} MIN"
                // Writes the chosen value into the tapped item and redraws the list. For example,
                // "30 MIN" is stored as "30".
                val onOptionSelected: (String?) -> Unit = { option ->
                    trainingNotificationAdapter.items[v.tag as Int]?.length =
                        option?.replace(" MIN", "").let { length ->
                            // An empty or "null" selection is shown as a dash
                            if (length.isNullOrEmpty() || length == "null") "-" else length
                        }
                    trainingNotificationAdapter.notifyDataSetChanged()
                }
                val sheet = CoachOptionsSheet()
                sheet.onOptionSelected = onOptionSelected
                val bundle = Bundle()
                bundle.putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", minutes)
                bundle.putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selectedOption)
                sheet.arguments = bundle
                sheet.show(frame, CoachOptionsSheet::class.java.simpleName)
            }
            R.id.timeTextView -> {
                val cal = Calendar.getInstance()
                // The listener gets this fragment and the tapped view.
                val listener = TimeSetListener(this, v)
                val hour = cal.get(Calendar.HOUR_OF_DAY)
                val minute = cal.get(Calendar.MINUTE)
                // Opens at the current hour and minute in 24-hour mode.
                TimePickerDialog.newInstance(listener, hour, minute, true).apply {
                    setAccentColor(Color.parseColor("#4B8D89"))
                    // Only every full ten minutes can be picked
                    setTimeInterval(1, 10, 60)
                }.show(childFragmentManager, "TimePickerDialog")
            }
            R.id.okButton -> {
                // Only items with either flag at 1 are checked. An item with no length, or "-",
                // gets the length error. Otherwise a missing or "-" time gets the time error. For
                // example, switch 1, length "30", time "-" fails on time. Any failure stops the
                // save.
                var isValid = true
                trainingNotificationAdapter.items.forEach {
                    if (it?.isScheduleOn == 1 || it?.switch == 1) {
                        if ((it.length.isNullOrEmpty()) || (it.length == "-")) {
                            isValid = false
                            progressLayout?.context?.let { context ->
                                showSnackbar(
                                    context,
                                    progressLayout,
                                    messageRes = R.string.error_msg_choose_length,
                                    isError = true
                                )
                            }
                        } else if ((it.time.isNullOrEmpty()) || (it.time == "-")) {
                            isValid = false
                            progressLayout?.context?.let { context ->
                                showSnackbar(
                                    context,
                                    progressLayout,
                                    messageRes = R.string.error_msg_choose_time,
                                    isError = true
                                )
                            }
                        }
                    }
                }
                if (isValid) {
                    viewModel.saveTrainingNotifications(trainingNotificationAdapter.items)
                }
            }
        }
    }

    companion object {

        const val INITIAL_INDEX = 0
    }
}
