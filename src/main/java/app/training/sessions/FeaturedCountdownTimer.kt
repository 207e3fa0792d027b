/*
 * Drives the countdown text on one featured session row: it counts down to the session's start,
 * then to its end, and when the end countdown finishes it posts SessionEndedEvent on the default
 * EventBus. Each tick rewrites the row's start-in label. When the start countdown finishes, it
 * starts a follow-up end countdown and stores it in the holder, so a later rebind can cancel it.
 */
package app.training.sessions

import com.cyrelin.app.R
import com.google.android.material.textview.MaterialTextView
import app.util.parseDate
import app.util.remainingMillis
import app.ui.filter.SessionEndedEvent
import org.greenrobot.eventbus.EventBus
import app.player2.CountDownTimer
import app.util.formatTime

class FeaturedCountdownTimer(
    countDownInterval: Long,
    private val holder: FeaturedSessionAdapter.FeaturedSessionViewHolder,
    private val isStart: Boolean,
    private val adapter: FeaturedSessionAdapter
) : CountDownTimer(countDownInterval) {

    /**
     * Captured once at construction; onFinish compares it with the holder's current position to
     * detect that the row has been rebound to another item.
     */
    private val sessionPosition = holder.bindingAdapterPosition

    override fun onFinish() {

        if (isStart) {

            // The holder now shows another session, or none
            if (holder.bindingAdapterPosition != sessionPosition) return

            // Once the session has started, count down to its end instead
            val endTime = adapter.sessions.elementAtOrNull(

                sessionPosition

            )?.endTime?.parseDate()

            val duration = FeaturedCountdownTimer(

                countDownInterval = endTime.remainingMillis(),

                holder = holder,

                isStart = false,

                adapter = adapter

            )

            duration.start()

            holder.countdownTimer = duration
        } else {

            EventBus.getDefault().post(

                SessionEndedEvent

            )
        }
    }

    override fun onTick(millisUntilFinished: Long) {

        holder.itemView.findViewById<MaterialTextView>(

            R.id.startInTimeTextView

        )?.apply {

            text = context.getString(

                    if (isStart) {

                        R.string.label_start_in
                    } else {

                        R.string.label_elapsed_in

                    },

                    millisUntilFinished.formatTime(),

                    )
        }
    }
}
