/*
 * Lists pro categories, each row showing an image loaded through a Glide RequestManager and a
 * name. Clicks go to ItemClickListener with the value 6. ProSessionsCategoriesObserver fills the
 * list through setItems. ProCategoryNavigationArgs reads categories at the clicked holder's
 * position to build navigation extras.
 */
package app.training.sessions

import alerts.ItemClickListener
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProCategory
import com.google.android.material.textview.MaterialTextView
import app.util.inflate
import com.bumptech.glide.RequestManager
import app.util.loadImage

class ProCategoryAdapter(
    val imageLoader: RequestManager,
    val categories: ArrayList<ProCategory> = ArrayList<ProCategory>()
) : BaseListAdapter<ProCategory>(categories) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ProCategoryViewHolder(parent.inflate(R.layout.list_item_pro_sessions_categories))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProCategoryViewHolder) {
            categories[position]?.let {
                val imageView = holder.itemView.findViewById<AppCompatImageView>(R.id.modeImageView)
                // The category image comes from the data rather than from a drawable id, so it is
                // loaded through the injected RequestManager instead of setImageResource.
                imageLoader.loadImage(
                        imageView,

                        it.image
                )
                val textView = holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView)
                textView.text = it.name
            }
        }
    }

    inner class ProCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /** The adapter position, as the Java click dispatchers read it. */
        fun c(): Int = bindingAdapterPosition


        init {
            // The click listener is created once per holder and receives both this adapter and
            // this holder, so it can get the clicked position through c().
            view.setOnClickListener(

                ItemClickListener(

                    this@ProCategoryAdapter,

                    this@ProCategoryViewHolder,

                    6
                )
            )
        }
    }
}
