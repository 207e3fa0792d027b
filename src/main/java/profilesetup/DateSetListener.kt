package profilesetup

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyrelin.app.R
import java.util.Locale

/** The date pickers' choice written into the screen's date field; [index] tells which screen ([fragment]) it serves. */
class DateSetListener(private val index: Int, private val fragment: Fragment) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
        when (index) {
            // "verify skill" dialog: date of birth
            1 -> fragment.view?.findViewById<TextView>(R.id.ageEditText)?.text = date
            // edit profile: date of birth
            2 -> fragment.view?.findViewById<TextView>(R.id.ageEditView)?.text = date
        }
    }
}
