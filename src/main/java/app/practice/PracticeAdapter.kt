/*
 * RecyclerView adapter that renders one practice row per Player, filling the name, a 1-based
 * index, an attendance icon, note tints and performance and effort scores from the player's first
 * input entry. Each PlayerViewHolder attaches the single shared onClickListener to its five
 * tappable views once, at creation. onBindViewHolder then tags those same views with the row's
 * adapter position, so the listener receives the position through the view tag. Views are found
 * through a per-holder id cache.
 */
package app.practice

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Player
import com.google.android.material.textview.MaterialTextView
import helpers.toAttendanceIcon
import app.util.inflate

class PracticeAdapter(
    val onClickListener: View.OnClickListener,
    val players: ArrayList<Player> = arrayListOf()
) : BaseListAdapter<Player>(players) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PlayerViewHolder(parent.inflate(R.layout.list_item_practice))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlayerViewHolder) {
            // Indexes players, the list given to BaseListAdapter's constructor. Only element 0 of
            // player.input feeds the row, so a null or empty input list leaves every field on its
            // empty default.
            val player = players[position]

            with(holder) {
                // Tags are rewritten on every bind because recycled holders move between rows; the
                // tag is the only per-row data these views carry to the shared onClickListener.
                findCachedView<AppCompatImageView>(R.id.attendanceImageView).tag = holder.adapterPosition
                findCachedView<AppCompatImageView>(R.id.notesImageView).tag = holder.adapterPosition
                findCachedView<AppCompatImageView>(R.id.coachesNotesImageView).tag = holder.adapterPosition
                findCachedView<MaterialTextView>(R.id.performTextView).tag = holder.adapterPosition
                findCachedView<MaterialTextView>(R.id.effortTextView).tag = holder.adapterPosition

                findCachedView<MaterialTextView>(R.id.nameTextView).text = player.name

                // Displayed numbers start at 1, so adapter position 0 shows "1".
                findCachedView<MaterialTextView>(R.id.indexTextView).text = (adapterPosition + 1).toString()

                findCachedView<AppCompatImageView>(R.id.attendanceImageView).setImageResource(
                    player.input?.getOrNull(0)?.attendance.toAttendanceIcon()
                )
                // Both note icons are tinted #ffffff when the matching text is null or empty, and
                // #e4c700 otherwise.
                findCachedView<AppCompatImageView>(R.id.notesImageView).imageTintList = ColorStateList.valueOf(
                    Color.parseColor(if (player.input?.getOrNull(0)?.notes.isNullOrEmpty()) "#ffffff" else "#e4c700")
                )
                findCachedView<AppCompatImageView>(R.id.coachesNotesImageView).imageTintList =
                    ColorStateList.valueOf(
                        Color.parseColor(if (player.input?.getOrNull(0)?.coachNotes.isNullOrEmpty()) "#ffffff" else "#e4c700")
                    )

                // A null score shows "-", otherwise its toString, so performance 4 gives "4". The
                // let guard turns an empty or literal "null" string into an empty label.
                findCachedView<MaterialTextView>(R.id.performTextView).text =
                    if (player.input?.getOrNull(0)?.performance == null) "-"
                    else player.input?.getOrNull(0)?.performance?.toString()
                        .let { if (it.isNullOrEmpty() || it == "null") "" else it }
                findCachedView<MaterialTextView>(R.id.effortTextView).text =
                    if (player.input?.getOrNull(0)?.workrate == null) "-"
                    else player.input?.getOrNull(0)?.workrate?.toString()
                        .let { if (it.isNullOrEmpty() || it == "null") "" else it }
            }
        }
    }

    /**
     * Inner so that init can reach the adapter's onClickListener.
     */
    inner class PlayerViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val rootView: View = itemView

        /**
         * Maps view ids to found views; only non-null lookups are stored.
         */
        val viewCache: MutableMap<Int, View?> = mutableMapOf()

        /**
         * Listeners are set once per holder rather than per bind, since the same listener serves
         * every row.
         */
        init {
            findCachedView<AppCompatImageView>(R.id.attendanceImageView).setOnClickListener(onClickListener)
            findCachedView<AppCompatImageView>(R.id.notesImageView).setOnClickListener(onClickListener)
            findCachedView<AppCompatImageView>(R.id.coachesNotesImageView).setOnClickListener(onClickListener)
            findCachedView<MaterialTextView>(R.id.performTextView).setOnClickListener(onClickListener)
            findCachedView<MaterialTextView>(R.id.effortTextView).setOnClickListener(onClickListener)
        }

        // Looks a view up by id once and keeps it in viewCache for later calls
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findCachedView(id: Int): T {
            var view = viewCache[id]
            // A missing id is never cached, so each later call repeats findViewById for it.
            if (view == null) {
                view = rootView.findViewById<View>(id)
                if (view != null) {
                    viewCache[id] = view
                }
            }
            return view as T
        }
    }
}
