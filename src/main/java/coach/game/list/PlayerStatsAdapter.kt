/*
 * Displays players as rows of list_item_game. Each holder registers the one shared click listener
 * on its six tappable views when it is created. Each bind then stamps those views' tags with the
 * row position, which the click listeners in this package read back as an index into the adapter
 * items. The bind also fills in the name, a 1-based number, the attendance icon, the note tints
 * and three stats from the player's first Input.
 */
package coach.game.list

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Player
import com.google.android.material.textview.MaterialTextView
import helpers.toAttendanceIcon as attendanceIcon
import app.util.inflate
import java.util.LinkedHashMap

// The adapter keeps its own reference to the same list it hands to the base adapter.
class PlayerStatsAdapter private constructor(val onClickListener: View.OnClickListener, val players: ArrayList<Player>) : BaseListAdapter<Player>(players) {

    constructor(onClickListener: View.OnClickListener) : this(onClickListener, ArrayList())

    inner class PlayerViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        // Kept per holder, so ids map to this row layout's own children; the cache stays valid
        // when the holder is rebound to another player.
        var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

        init {
            this.findCachedView<AppCompatImageView>(R.id.attendanceImageView).setOnClickListener(onClickListener)
            this.findCachedView<AppCompatImageView>(R.id.notesImageView).setOnClickListener(onClickListener)
            this.findCachedView<AppCompatImageView>(R.id.coachesNotesImageView).setOnClickListener(onClickListener)
            this.findCachedView<MaterialTextView>(R.id.performTextView).setOnClickListener(onClickListener)
            this.findCachedView<MaterialTextView>(R.id.effortTextView).setOnClickListener(onClickListener)
            this.findCachedView<MaterialTextView>(R.id.minTextView).setOnClickListener(onClickListener)
        }

        // Looks a child view up once and keeps it by id for later calls.
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findCachedView(id: Int): T {
            var view = this.viewCache[id]
            // A missing id is not stored, so each later call searches the layout again.
            if (view == null) {
                view = this.rootView.findViewById<View>(id)
                if (view != null) {
                    this.viewCache[id] = view
                }
            }
            return view as T
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlayerViewHolder) {
            this.players[position]?.let { player: Player ->

                holder.findCachedView<AppCompatImageView>(R.id.attendanceImageView).tag = holder.adapterPosition
                holder.findCachedView<AppCompatImageView>(R.id.notesImageView).tag = holder.adapterPosition
                holder.findCachedView<AppCompatImageView>(R.id.coachesNotesImageView).tag = holder.adapterPosition
                holder.findCachedView<MaterialTextView>(R.id.performTextView).tag = holder.adapterPosition
                holder.findCachedView<MaterialTextView>(R.id.effortTextView).tag = holder.adapterPosition
                holder.findCachedView<MaterialTextView>(R.id.minTextView).tag = holder.adapterPosition

                holder.findCachedView<MaterialTextView>(R.id.nameTextView).text = player.name
                // Shows a 1-based number, for example position 0 as "1".
                holder.findCachedView<MaterialTextView>(R.id.indexTextView).text = (holder.adapterPosition + 1).toString()

                // attendanceIcon is called on a possibly null value, so it takes a nullable
                // receiver and also yields an icon for players with no attendance yet.
                holder.findCachedView<AppCompatImageView>(R.id.attendanceImageView)
                        .setImageResource(player.input?.getOrNull(0)?.attendance.attendanceIcon())

                // The notes icon is tinted white when there is no Input or its notes are empty,
                // and takes the highlight color otherwise; the coach notes icon below follows the
                // same rule.
                if (player.input?.getOrNull(0)?.notes.isNullOrEmpty()) {
                    holder.findCachedView<AppCompatImageView>(R.id.notesImageView).imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#ffffff"))
                } else {
                    holder.findCachedView<AppCompatImageView>(R.id.notesImageView).imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#e4c700"))
                }

                if (player.input?.getOrNull(0)?.coachNotes.isNullOrEmpty()) {
                    holder.findCachedView<AppCompatImageView>(R.id.coachesNotesImageView).imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#ffffff"))
                } else {
                    holder.findCachedView<AppCompatImageView>(R.id.coachesNotesImageView).imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#e4c700"))
                }

                // Each stat falls back to "-" when there is no Input or the value is null, so an
                // unset value never shows as "null".
                holder.findCachedView<MaterialTextView>(R.id.performTextView).text = player.input?.getOrNull(0)?.performance?.toString() ?: "-"
                holder.findCachedView<MaterialTextView>(R.id.effortTextView).text = player.input?.getOrNull(0)?.workrate?.toString() ?: "-"
                holder.findCachedView<MaterialTextView>(R.id.minTextView).text = player.input?.getOrNull(0)?.min?.toString() ?: "-"
            }
        }
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return PlayerViewHolder(parent.inflate(R.layout.list_item_game))
    }
}
