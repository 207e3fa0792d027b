/*
 * Binds one tournament's rounds into rows, each showing two players with an image and a name, and
 * loads the images through the Glide request manager passed in. A round whose first player is the
 * literal "Player" shows the current user's image and name in the first slot instead of the
 * round's own. Each row holder caches its view lookups by id, so later binds of a recycled row
 * skip findViewById.
 */
package app.ui.tournament

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.RoundData
import com.cyrelin.app.ui.common.model.User
import com.bumptech.glide.RequestManager
import app.util.inflate
import app.util.loadImage
import com.google.android.material.textview.MaterialTextView

class RoundDataAdapter(
    val rounds: ArrayList<RoundData?>,
    private val glideRequests: RequestManager,
    private val user: User?,
) : BaseListAdapter<RoundData?>(rounds) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is RoundViewHolder) return
        // A null round binds nothing, so the row keeps whatever it showed last.
        rounds[position]?.let { round ->
            if (round.player1 == "Player") {
                glideRequests.loadImage(
                    view = holder.findCachedView<AppCompatImageView>(R.id.player1ImageView)!!,
                    url = user?.image,
                    placeHolder = R.drawable.ic_tournament_player_default)
                holder.findCachedView<MaterialTextView>(R.id.player1NameTextView)!!.text = user?.name
            } else {
                glideRequests.loadImage(
                    view = holder.findCachedView<AppCompatImageView>(R.id.player1ImageView)!!,
                    url = round.player1Image,
                    placeHolder = R.drawable.ic_tournament_player_default)
                holder.findCachedView<MaterialTextView>(R.id.player1NameTextView)!!.text =
                    round.player1
            }
            glideRequests.loadImage(
                view = holder.findCachedView<AppCompatImageView>(R.id.player2ImageView)!!,
                url = round.player2Image,
                placeHolder = R.drawable.ic_tournament_player_default)
            holder.findCachedView<MaterialTextView>(R.id.player2NameTextView)!!.text = round.player2
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // The !! lookups in onBindViewHolder require this layout to hold both player image views
        // and both name views.
        return RoundViewHolder(parent.inflate(R.layout.list_item_tournament_player))
    }

    inner class RoundViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Only views that were found are stored, so a missing id is looked up again on every call.
         */
        private val cache = mutableMapOf<Int, View>()

        fun <T : View> findCachedView(id: Int): T? {
            var view = cache[id]
            if (view == null) {
                view = itemView.findViewById(id)
                if (view != null) cache[id] = view
            }
            // T is not reified, so this cast is unchecked: a view of another type comes back as it
            // is and fails where the caller uses it.
            return view as? T
        }
    }
}
