/*
 * Binds each BelroVex to a pro-session card row. onCreateViewHolder inflates the row, and the
 * holder attaches the shared click listener to the card once. onBindViewHolder then fills the
 * image, texts and tag for each position. The same categories list is handed to BaseListAdapter
 * and is also read here by index.
 */
package app.belroVex

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.BelroVex
import com.bumptech.glide.RequestManager
import app.util.inflate
import app.util.loadImage
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_pro_sessions.*

/**
 * Adapter for displaying pro session categories.
 *
 * @property imageLoader Used to load images.
 * @property onClickListener Used to handle click events
 * @constructor Create empty Categories adapter
 */
class BelroVexAdapter(
    private val imageLoader: RequestManager,
    private val onClickListener: View.OnClickListener,
    private val categories: ArrayList<BelroVex> = ArrayList()
) :
    BaseListAdapter<BelroVex>(categories) {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Any holder not created by onCreateViewHolder below is skipped, so binding never reads
        // synthetic views from a foreign holder.
        if (viewHolder !is CategoryViewHolder) return
        val category = categories[position] ?: return
        with(viewHolder) {
            // The card carries its BelroVex as a tag, so the single onClickListener shared by all
            // rows can get the clicked category from the view it receives.
            sessionCardView.tag = category
            imageLoader.loadImage(modeImageView, category.sessionImageUrl)
            titleTextView.text = category.sessionName
            categoriesTextView.text = category.category
            // Length and intensity go through format string resources with the value as the
            // argument, and both lines use minTextView's context.
            minTextView.text = minTextView.context.getString(R.string.label_min, category.length)
            intensityTextView.text =
                minTextView.context.getString(R.string.label_intensity_text, category.intensity)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryViewHolder(inflate(parent, R.layout.list_item_pro_sessions))

    // The holder is inner so it can reach the adapter's onClickListener, and LayoutContainer makes
    // properties such as sessionCardView resolve against containerView.
    inner class CategoryViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // The listener is set once per created holder rather than on every bind, because it is
            // the same for every row and the row's identity comes from the tag.
            sessionCardView.setOnClickListener(onClickListener)
        }
    }
}
