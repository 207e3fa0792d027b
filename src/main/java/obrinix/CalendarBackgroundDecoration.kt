package obrinix

import android.content.Context
import androidx.core.content.ContextCompat
import calendar.DayDecorator
import calendar.DecoratedDay
import com.cyrelin.app.R

internal class CalendarBackgroundDecoration(
    context: Context
) : DayDecorator {

    val background = ContextCompat.getDrawable(context, R.drawable
        .bg_calender)

    override fun release() {
        // do nothing
    }

    override fun decorate(view: DecoratedDay) {
        view.background = background!!
        view.isDecorated = true
    }
}
