/*
 * Shows trainers as rows with an avatar and a name, and opens a trainer profile when a row is
 * tapped. The trainers list is shared with BaseListAdapter and is read again by
 * TrainerNavigationArgs at tap time. showProAccess picks the navigation action and is also passed
 * on in the bundle.
 */
package app.training.sessions

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import app.util.navigate
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Trainer
import app.util.inflate
import app.util.loadImage
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView

class TrainerAdapter private constructor(
    private val glideRequests: RequestManager,
    val showProAccess: Boolean,
    val trainers: ArrayList<Trainer>
) :
    BaseListAdapter<Trainer>(trainers) {

    /**
     * The list starts empty, so no rows appear until trainers is filled.
     */
    constructor(glideRequests: RequestManager, showProAccess: Boolean) :
        this(glideRequests, showProAccess, ArrayList())

    /**
     * Only TrainerViewHolder rows are bound; any other holder type is left as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrainerAdapter.TrainerViewHolder) {
            trainers[position]?.let {
                // R.drawable.ic_avatar is passed as the fallback image for the trainer's image.
                glideRequests.loadImage(
                    holder.itemView.requireViewById<RoundedImageView>(R.id.profileImageView),
                    it.image,
                    R.drawable.ic_avatar,
                    8
                )
                holder.itemView.requireViewById<MaterialTextView>(R.id.nameTextView).text =
                    it.name
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TrainerViewHolder(
            inflate(
                parent,
                R.layout.list_item_pro_trainers
            )
        )
    }

    inner class TrainerViewHolder(
        itemView: View
    ) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // Click handler for this trainer item (handler variant 6)
            itemView.setOnClickListener {
                // With showProAccess true, the action from the pro sessions screen is used;
                // otherwise the one from the train menu is used. Either way, TrainerNavigationArgs
                // supplies the arguments for this holder.
                it.navigate(if (showProAccess) R.id.action_proSessionsFragment_to_proTrainerProfileFragment
                else R.id.action_menuTrain_to_proTrainerProfileFragment, TrainerNavigationArgs(this@TrainerAdapter, this))
            }
        }
    }
}
