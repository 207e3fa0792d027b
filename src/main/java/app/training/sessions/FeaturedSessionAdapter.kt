/*
 * Binds featured sessions into recycled rows showing image, title, category, length, intensity,
 * equipment and a join label, and gives each row a countdown timer. Binding first cancels any
 * timer the holder already carries. It then targets the start time if that is still in the future,
 * or else the end time, and starts a FeaturedCountdownTimer that reads this adapter's sessions
 * list when it finishes. The timer is kept on the holder, so rebinding a recycled row stops the
 * previous item's countdown.
 */
package app.training.sessions

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.google.android.material.textview.MaterialTextView
import app.util.inflate
import app.util.parseDate
import app.util.remainingMillis
import com.bumptech.glide.RequestManager
import app.home.pro.ProgramClickListener
import app.player2.CountDownTimer
import java.util.Calendar
import app.util.loadImage

class FeaturedSessionAdapter(
    val imageLoader: RequestManager,
    val onClickListener: View.OnClickListener,
    val isProAccessLevel: Boolean,
    val sessions: ArrayList<FeaturedSession> = arrayListOf<FeaturedSession>()
) : BaseListAdapter<FeaturedSession>(sessions) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return FeaturedSessionViewHolder(parent.inflate(R.layout.list_item_featured_session))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FeaturedSessionViewHolder) {
            sessions[position]?.let {
                val textView = holder.itemView.requireViewById<MaterialTextView>(R.id.joinTextView)

                // The tag carries the row's adapter position, so the one shared onClickListener
                // can tell which session's join label was tapped.
                textView.tag = holder.bindingAdapterPosition
                textView.setOnClickListener(onClickListener)

                val imageView = holder.itemView.requireViewById<AppCompatImageView>(R.id.modeImageView)

                imageLoader.loadImage(
                        imageView,

                        it.uploadImage
                )

                holder.itemView.requireViewById<MaterialTextView>(R.id.titleTextView).text = it.sessionTitle

                holder.itemView.requireViewById<MaterialTextView>(R.id.categoriesTextView).text = it.category

                val minTextView = holder.itemView.requireViewById<MaterialTextView>(R.id.minTextView)

                minTextView.text = minTextView.context.getString(

                        R.string.label_min,

                        it.length
                )

                val intensityTextView = holder.itemView.requireViewById<MaterialTextView>(R.id.intensityTextView)

                intensityTextView.text = minTextView.context.getString(

                        R.string.label_intensity_text,

                        it.intensity
                )

                holder.itemView.requireViewById<MaterialTextView>(R.id.equipmentTextView).text = it.equipment

                val startTime = it.startTime?.parseDate()

                val endTime = it.endTime?.parseDate()

                // "Join" only once the session has started; "Joined" whenever the user has joined
                if (startTime != null && !(startTime.timeInMillis > Calendar.getInstance().timeInMillis) &&
                    sessions.elementAtOrNull(holder.bindingAdapterPosition)?.isJoined == 0
                ) {

                    // Example: start 10:00, now 10:05, isJoined 0 gives Join; start 11:00 with
                    // isJoined 0 falls to the blank branch; isJoined 1 gives Joined at any time.
                    // isJoined is looked up by bindingAdapterPosition, and elementAtOrNull yields
                    // null for an out-of-range position such as -1, so such a row also ends up
                    // blank.
                    holder.itemView.findViewById<MaterialTextView>(

                        R.id.joinTextView

                    )?.setText(

                        R.string.label_join

                    )
                } else if (sessions.elementAtOrNull(holder.bindingAdapterPosition)?.isJoined == 1) {

                    holder.itemView.findViewById<MaterialTextView>(

                        R.id.joinTextView

                    )?.setText(

                        R.string.label_joined

                    )
                } else {

                    textView.text = ""
                }

                // A start still in the future is the target; otherwise the end time is, which is
                // null when the session has no endTime.
                val timeInMillis = if (startTime != null && startTime.timeInMillis > Calendar.getInstance().timeInMillis) {

                    startTime
                } else {

                    endTime

                }

                // Without this cancel, a recycled holder's old timer would keep writing another
                // session's countdown into this row.
                holder.countdownTimer?.cancel()

                holder.countdownTimer = null

                // isStart is true only when startTime parses to a moment after now. A missing
                // start, or one that parses to null and so counts as 0, gives false, which makes
                // this an end countdown.
                FeaturedCountdownTimer(

                    countDownInterval = timeInMillis.remainingMillis(), holder = holder,

                    isStart = it.startTime?.let { start ->

                        (start.parseDate()?.timeInMillis ?: 0L) > Calendar.getInstance().timeInMillis

                    } ?: false,

                    adapter = this@FeaturedSessionAdapter
                ).apply {

                    start()
                }.also {

                    holder.countdownTimer = it
                }
            }
        }
    }

    inner class FeaturedSessionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener(

                ProgramClickListener(

                    this@FeaturedSessionAdapter, this@FeaturedSessionViewHolder, 1
                )
            )
        }

        /**
         * Holds this row's running timer. It is replaced by onBindViewHolder, and by
         * FeaturedCountdownTimer.onFinish when that chains to the end countdown.
         */
        var countdownTimer: CountDownTimer? = null
    }
}
