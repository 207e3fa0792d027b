package notification

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TrainingNotification
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_training_notification.*

/** The week's training reminders: per day on/off, length and time; the row's views carry its position as tag. */
class TrainingNotificationAdapter(
    list: ArrayList<TrainingNotification?>,
    private val clickListener: View.OnClickListener,
    private val checkedListener: CompoundButton.OnCheckedChangeListener
) : BaseListAdapter<TrainingNotification?>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DayViewHolder(parent.inflate(R.layout.list_item_training_notification))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val day = getItem(position) ?: return
        if (holder !is DayViewHolder) return
        holder.dayTextView.text = day.day
        holder.lengthTextView.text = day.length?.takeIf { it.isNotEmpty() && it != "-" }?.let { "$it MIN" } ?: "-"
        holder.timeTextView.text = day.time?.takeIf { it.isNotEmpty() } ?: "-"
        holder.lengthTextView.tag = position
        holder.timeTextView.tag = position
        holder.scheduleSwitch.tag = position
        holder.scheduleSwitch.setOnCheckedChangeListener(null)
        holder.scheduleSwitch.isChecked = day.isScheduleOn == 1 || day.switch == 1
        holder.scheduleSwitch.setOnCheckedChangeListener(checkedListener)
    }

    inner class DayViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            lengthTextView.setOnClickListener(clickListener)
            timeTextView.setOnClickListener(clickListener)
        }
    }
}
