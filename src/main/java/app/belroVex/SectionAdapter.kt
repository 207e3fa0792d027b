package app.belroVex

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Section
import com.google.android.material.textview.MaterialTextView
import extensions.updateLevelImage

/**
 * The sections of a Pro session category ([title]); a row opens the section's exercise preview
 * (alerts.ItemClickListener case 7) unless the section is locked.
 */
class SectionAdapter(
    private val imageLoader: RequestManager,
    val title: String,
    @JvmField val sections: ArrayList<Section> = ArrayList()
) : BaseListAdapter<Section>(sections) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.list_item_career_session))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = sections.getOrNull(position) ?: return
        val view = holder.itemView
        view.findViewById<MaterialTextView>(R.id.nameTextView).text = section.name
        view.findViewById<MaterialTextView>(R.id.descriptionTextView).text = section.subtitle
        view.findViewById<AppCompatImageView>(R.id.levelImageView).updateLevelImage(section.isComplete, section.isUnlock)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<View>(R.id.listItemParent).setOnClickListener(
                alerts.ItemClickListener(this@SectionAdapter, this, 7)
            )
        }

        fun c(): Int = bindingAdapterPosition
    }
}
