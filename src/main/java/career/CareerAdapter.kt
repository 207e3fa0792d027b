/*
 * Shows Career entries in a RecyclerView using four row layouts, chosen by each entry's eventType:
 * title, session, pro player and tournament. getItemViewType maps the type string to a constant,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it by checking the
 * holder's class. Session and tournament rows attach the shared click listener once, when the
 * holder is created, and store the Career as the clicked view's tag on every bind. The listener
 * can therefore read which entry was tapped. Rows are read by position from the same list that is
 * handed to BaseListAdapter.
 */
package career

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Career
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import extensions.updateLevelImage
import com.bumptech.glide.RequestManager
import app.util.inflate
import app.util.OnItemClickListener
import app.util.loadImage

/**
 * careers is the very ArrayList given to the base class, so rows read here reflect whatever that
 * class stores in it.
 */
class CareerAdapter private constructor(
    private val careers: ArrayList<Career?>,
    private val imageLoader: RequestManager?,
    private val onClickListener: OnItemClickListener
) : BaseListAdapter<Career?>(careers) {

    /**
     * The only public way to build the adapter; when imageLoader is null, pro player photos are
     * never loaded.
     */
    constructor(imageLoader: RequestManager?, onClickListener: OnItemClickListener) :
        this(ArrayList(), imageLoader, onClickListener)

    override fun getItemViewType(position: Int): Int {
        val career = careers[position]
        // Matching is exact and case-sensitive. A null Career or any other string, for example
        // "Tournament", falls back to the base class view type, and onCreateViewHolder then defers
        // to the base class too.
        return when (career?.eventType) {
            "tournament" -> VIEW_TOURNAMENT
            "proplayer" -> VIEW_PRO_PLAYER
            "title" -> VIEW_TITLE
            "session" -> VIEW_SESSION
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null entries bind nothing, so a recycled holder keeps whatever it showed before.
        val career = careers[position] ?: return
        when (holder) {
            is TitleViewHolder -> {
                // A null name leaves a recycled row showing its previous title.
                career.name?.let {
                    holder.itemView.findViewById<TextView>(R.id.titleTextView).text = it
                }
            }
            is SessionViewHolder -> {
                // Rewritten on each bind so a recycled row reports the Career it now shows to the
                // click listener, not the one it first showed.
                holder.itemView.findViewById<View>(R.id.listItemParent).tag = career
                holder.itemView.findViewById<AppCompatImageView>(R.id.levelImageView).updateLevelImage(
                    career.isComplete,
                    career.isUnlock
                )
                holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView).text = career.name
                holder.itemView.findViewById<MaterialTextView>(R.id.descriptionTextView).text =
                    career.title
            }
            is ProPlayerViewHolder -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.playerLevelImageView)
                    .updateLevelImage(career.isComplete, career.isUnlock)

                holder.itemView.findViewById<MaterialTextView>(R.id.playerNameTextView).text =
                    career.name

                holder.itemView.findViewById<MaterialTextView>(R.id.playerDescriptionTextView).text =
                    career.title

                // Skipped when imageLoader is null, so a recycled image view keeps its previous
                // picture.
                imageLoader?.loadImage(
                    holder.itemView.findViewById<RoundedImageView>(R.id.profileImageView),
                    career.proPlayerImage,
                    0
                )
            }
            is TournamentViewHolder -> {
                // Same tag rule as session rows: the listener on this view reads the current
                // Career from it.
                holder.itemView.findViewById<View>(R.id.tournamentListItemParent).tag = career
                holder.itemView.findViewById<AppCompatImageView>(R.id.turLevelImageView)
                    .updateLevelImage(career.isComplete, career.isUnlock)

                holder.itemView.findViewById<MaterialTextView>(R.id.turNameTextView).text =
                    career.name

                holder.itemView.findViewById<MaterialTextView>(R.id.turDescriptionTextView).text =
                    career.title
            }
        }
    }

    /**
     * Each constant returned by getItemViewType pairs with one layout; any other view type is
     * created by BaseListAdapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TITLE -> TitleViewHolder(parent.inflate(R.layout.list_item_career_title))
            VIEW_SESSION -> SessionViewHolder(parent.inflate(R.layout.list_item_career_session))
            VIEW_PRO_PLAYER -> ProPlayerViewHolder(parent.inflate(R.layout.list_item_career_pro_player))
            VIEW_TOURNAMENT -> TournamentViewHolder(parent.inflate(R.layout.list_item_career_tournament))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class ProPlayerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class SessionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Set once per holder rather than per bind; the listener receives the listItemParent
            // view, whose tag onBindViewHolder keeps current.
            itemView.findViewById<View>(R.id.listItemParent).setOnClickListener(onClickListener)
        }
    }

    inner class TournamentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.findViewById<View>(R.id.tournamentListItemParent).setOnClickListener(onClickListener)
        }
    }

    companion object {
        /**
         * These are compared only with each other here, so a base-class view type equal to one of
         * them would be routed to that layout.
         */
        private const val VIEW_TITLE = 0
        private const val VIEW_SESSION = 1
        private const val VIEW_PRO_PLAYER = 2
        private const val VIEW_TOURNAMENT = 3
    }
}
