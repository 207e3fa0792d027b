/*
 * Gives every day of a MaterialCalendarView the same background: shouldDecorate accepts each day,
 * and decorate applies the drawable loaded once when the decorator is built.
 */
package obrinix

import android.content.Context
import androidx.core.content.ContextCompat
import com.prolificinteractive.materialcalendarview.DayViewDecorator as DayDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade as DecoratedDay
import com.cyrelin.app.R

internal class CalendarBackgroundDecoration(
    context: Context
) : DayDecorator {

    val background = ContextCompat.getDrawable(context, R.drawable
        .bg_calender)

    override fun shouldDecorate(day: com.prolificinteractive.materialcalendarview.CalendarDay): Boolean {
        return true
    }

    override fun decorate(view: DecoratedDay) {
        // The !! throws NullPointerException if getDrawable returned null for the resource.
        view.setBackgroundDrawable(background!!)
        // setBackgroundDrawable marks the day decorated
    }
}
