package profilesetup

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity
import kotlinx.android.synthetic.main.activity_complete_profile.*
import java.util.Locale

/** Date chosen in a date picker; [kind] 0: the date of birth of the complete-profile screen (server form yyyy-MM-dd). */
class DateSelectedListener(private val kind: Int, private val target: Any) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        when (kind) {
            0 -> (target as CompleteProfileActivity).ageEditText.apply { error = null }.setText(
                String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
            )
        }
    }
}
