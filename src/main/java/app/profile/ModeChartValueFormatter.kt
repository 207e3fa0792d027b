/*
 * Turns chart x values into axis labels, with the scheme picked by the fragment's period spinner:
 * month names, caller-supplied labels, or weekday names for days of the current month.
 */
package app.profile

import app.constants.AppConstants
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlinx.android.synthetic.main.fragment_profile_training_hours.*
import java.util.Calendar

class ModeChartValueFormatter(
    private val fragment: ProfileTrainingHoursFragment,
    private val labels: HashMap<Float, String?>
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        return when (fragment.daysSpinner.selectedItemPosition) {
            0 -> AppConstants.monthNames[value.toDouble()].orEmpty()
            1 -> labels[value].orEmpty()
            else -> {
                val calendar: Calendar = Calendar.getInstance()
                // Only the day changes, so value 3.0 becomes the 3rd of this month; DAY_OF_WEEK
                // runs 1 to 7, hence the shift by one.
                calendar.set(Calendar.DAY_OF_MONTH, value.toInt())
                val dayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
                AppConstants.weekdayNames[(dayOfWeek - 1).toDouble()].orEmpty()
            }
        }
    }
}
