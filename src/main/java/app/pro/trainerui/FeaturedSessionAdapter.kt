package app.pro.trainerui

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import app.util.inflate
import com.bumptech.glide.RequestManager
import app.util.loadImage

/**
 * Adapter for the featured sessions list.
 */
class FeaturedSessionAdapter private constructor(private val imageLoader: RequestManager, private val onClickListener: View.OnClickListener, private val sessions: ArrayList<FeaturedSession>) : BaseListAdapter<FeaturedSession>(sessions) {

    constructor(imageLoader: RequestManager, onClickListener: View.OnClickListener) : this(imageLoader, onClickListener, ArrayList())

	/**
	 * Whenever the RecyclerView needs to show a new item, it calls this method for you to create one.
	 * The ViewHolder is a wrapper for the layout of a single item.
	 *
	 * @param parent View parent.
	 * @param viewType View type.
	 * @return Regular ViewHolder.
	 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SessionViewHolder(parent.inflate(R.layout.list_item_pro_sessions))
	}

	/**
	 * This method is called when it's time to fill a ViewHolder.
	 * You're given the ViewHolder to fill and its position in the data source.
	 * You get the data yourself and use it to set the items contained in the ViewHolder.
	 *
	 * @param holder ViewHolder.
	 * @param position Position of the current item.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is SessionViewHolder) {
			val session = sessions[position]
			session?.let {
				holder.sessionCardView.tag = session
                imageLoader.loadImage(holder.modeImageView, session.uploadImage)
				holder.titleTextView.text = session.sessionTitle
				holder.categoriesTextView.text = session.category
                holder.minTextView.text = holder.minTextView.context.getString(R.string.label_min, session.length)
                holder.intensityTextView.text = holder.minTextView.context.getString(R.string.label_intensity_text, session.intensity)
			}
		}
	}

	/**
	 * Cache of the children views for a list item.
	 */
    inner class SessionViewHolder internal constructor(private val containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val viewCache = LinkedHashMap<Int, View>()

		internal val sessionCardView: MaterialCardView get() = findCachedView(R.id.sessionCardView) as MaterialCardView
        internal val modeImageView: AppCompatImageView get() = findCachedView(R.id.modeImageView) as AppCompatImageView
        internal val titleTextView: MaterialTextView get() = findCachedView(R.id.titleTextView) as MaterialTextView
        internal val categoriesTextView: MaterialTextView get() = findCachedView(R.id.categoriesTextView) as MaterialTextView
        internal val minTextView: MaterialTextView get() = findCachedView(R.id.minTextView) as MaterialTextView
        internal val intensityTextView: MaterialTextView get() = findCachedView(R.id.intensityTextView) as MaterialTextView

		init {
			sessionCardView.setOnClickListener(onClickListener)
		}

        /**
         * Looks up a child view once and keeps it for later calls.
         */
        fun findCachedView(id: Int): View? {
            var view = viewCache[id]
            if (view == null) {
                view = containerView.findViewById(id) ?: return null
                viewCache[id] = view
            }
            return view
        }
	}
}
