/*
 * Lists tournaments, and each row holds a nested list of its rounds and a submit button whose
 * label and enabled state follow the tournament's userAction. Rows are bound by position from the
 * list handed to BaseListAdapter, and the public constructor starts that list empty. Each bind
 * builds a fresh RoundDataAdapter for the nested list and passes on the same Glide manager and
 * user. The button's click listener is attached once per holder and receives the adapter and the
 * holder.
 */
package app.ui.tournament

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import alerts.ItemClickListener
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Tournament
import com.cyrelin.app.ui.common.model.User
import com.bumptech.glide.RequestManager
import app.util.getString
import app.util.inflate
import com.google.android.material.button.MaterialButton
import java.util.Locale
import app.util.toArrayList

class TournamentAdapter private constructor(
    val tournaments: ArrayList<Tournament?>, // for attaching onClick listener to view
    private val glideRequests: RequestManager,
    private val user: User?,
) : BaseListAdapter<Tournament?>(tournaments) {

    constructor(
        glideRequests: RequestManager,
        user: User?,
    ) : this(ArrayList(), glideRequests, user)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is TournamentViewHolder) return
        // A null roundData becomes an empty rounds list, and the nested adapter is replaced either
        // way, so a recycled row never keeps another tournament's rounds.
        tournaments[position]?.let { tournament ->
            holder.findCachedView<RecyclerView>(R.id.childRecyclerView)!!.adapter = RoundDataAdapter(
                (tournament.roundData ?: ArrayList()).toArrayList(),
                glideRequests,
                user
            )
            // The value is compared in lowercase, so "none", "None" or "NONE" all disable the
            // button and label it completed; any other value, such as "Join", is shown as the
            // label with the button enabled.
            if (tournament.userAction.lowercase(Locale.getDefault()) == "none") {
                holder.findCachedView<MaterialButton>(R.id.submitButton)!!.isEnabled = false
                holder.findCachedView<MaterialButton>(R.id.submitButton)!!.text =
                    holder.findCachedView<MaterialButton>(R.id.submitButton)!!.getString(R.string.button_completed)
            } else {
                holder.findCachedView<MaterialButton>(R.id.submitButton)!!.isEnabled = true
                holder.findCachedView<MaterialButton>(R.id.submitButton)!!.text =
                    tournament.userAction
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return TournamentViewHolder(parent.inflate(R.layout.list_item_tournament))
    }

    inner class TournamentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /** The adapter position, as the Java click dispatchers read it. */
        fun c(): Int = bindingAdapterPosition


        /**
         * This is declared before init so the map already exists when init calls findCachedView;
         * moved below init, it would still be null at that call.
         */
        private val cache = mutableMapOf<Int, View>()

        init {
            findCachedView<MaterialButton>(R.id.submitButton)!!.setOnClickListener(
                ItemClickListener(
                    this@TournamentAdapter,
                    this,
                    12
                )
            )
        }

        fun <T : View> findCachedView(id: Int): T? {
            var view = cache[id]
            if (view == null) {
                view = itemView.findViewById(id)
                if (view != null) cache[id] = view
            }
            return view as? T
        }
    }

}
