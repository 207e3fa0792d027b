package notification

import android.view.View
import com.cyrelin.app.ui.profile.editprofile.TrainingNotificationFragment
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Locale

/** The time picked for the day whose time field ([view], position in its tag) was clicked, as HH:mm. */
class TimeSetListener(private val fragment: TrainingNotificationFragment, private val view: View) :
    TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(dialog: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        val adapter = fragment.trainingNotificationAdapter
        adapter.getItem(view.tag as Int)?.time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute)
        adapter.notifyDataSetChanged()
    }
}
