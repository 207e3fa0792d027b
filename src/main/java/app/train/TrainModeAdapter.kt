/*
 * Shows train modes as cards, each with an image, a name and a title, and opens a screen for the
 * mode when its card is tapped. The adapter binds each row by position from its modes list. Each
 * view holder looks up its child views through its own cache. A tap reads the item at the holder's
 * current adapter position, and that mode's id picks both the navigation action and the bundle
 * writer sent with it.
 */
package app.train

import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.BundleEmptyActionOne
import app.util.BundleEmptyActionThree
import app.util.BundleEmptyActionTwo
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TrainMode
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.RequestManager
import app.util.loadImage
import app.util.inflate
import app.util.navigate
import app.constants.AppConstants

class TrainModeAdapter private constructor(
    val modes: ArrayList<TrainMode>,
    private val imageLoader: RequestManager,
    val selectable: Boolean
) : BaseListAdapter<TrainMode>(modes) {

    /**
     * Hands the same new empty list to BaseListAdapter and to modes, so the list starts out empty.
     */
    constructor(imageLoader: RequestManager, selectable: Boolean) : this(arrayListOf(), imageLoader, selectable)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrainModeViewHolder) {
            // List may contain null values
            val item = modes[position]
            item?.run {
                with(holder) {
                    with(item) {
                        // The club image is used when it is non-empty; a null or empty club image
                        // falls back to image.
                        imageLoader.loadImage(
                            url = if (clubImage.isNullOrEmpty().not()) clubImage else image,
                            view = modeImageView
                        )
                        nameTextView.text = name
                        titleTextView.text = title
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        TrainModeViewHolder(
            parent.inflate(R.layout.list_item_train_mode)
        )

    inner class TrainModeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val viewCache = mutableMapOf<Int, View>()

        // Kotlin runs initializers in declaration order, so viewCache has to be declared above
        // this block, because listItemParent goes through findCachedView.
        init {
            listItemParent.setOnClickListener { onClick(it) }
        }

        val modeImageView: AppCompatImageView
            get() = findCachedView(R.id.modeImageView) as AppCompatImageView
        val nameTextView: MaterialTextView
            get() = findCachedView(R.id.nameTextView) as MaterialTextView
        val titleTextView: MaterialTextView
            get() = findCachedView(R.id.titleTextView) as MaterialTextView
        val listItemParent: MaterialCardView
            get() = findCachedView(R.id.listItemParent) as MaterialCardView

        // getOrNull gives null for NO_POSITION (-1) or for an index past the end, so such taps do
        // nothing.
        private fun onClick(v: View) {
            // List may contain null values
            modes.getOrNull(bindingAdapterPosition)?.run {
                // the mode's screen (as alerts.ClickRouter case 9); career first asks for the starting point
                when (id) {
                    // sharedFlag is cleared before navigating, so a flag set elsewhere sends only
                    // one tap to the dialog; ids other than 1 to 4 do nothing.
                    1 -> if (selectable or AppConstants.sharedFlag) {
                        AppConstants.sharedFlag = false
                        v.navigate(R.id.action_menuTrain_to_dorvaVelDialog, ModeBundleWriter(this))
                    } else v.navigate(R.id.action_menuTrain_to_careerFragment, CareerModeBundleWriter(this))
                    2 -> v.navigate(R.id.action_menuTrain_to_functionalFragment, FunctionalModeBundleWriter(this))
                    3 -> v.navigate(R.id.action_menuTrain_to_individualFragment, IndividualModeBundleWriter(this))
                    4 -> v.navigate(R.id.action_menuTrain_to_learnFragment, LearnModeBundleWriter(this))
                }
            }
        }

        // Only views that are found get cached, so an id with no view is searched again on every
        // call.
        fun findCachedView(@IdRes id: Int): View? {
            return viewCache[id] ?: itemView.findViewById<View?>(id)
                ?.also { viewCache[id] = it }
        }
    }
}
