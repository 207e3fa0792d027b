package videoanalysis

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import alerts.ClickRouter
import app.ui.base.BaseListAdapter
import app.util.inflate
import app.util.loadImage
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.VideoAnalysis
import com.google.android.material.textview.MaterialTextView

/** The video analyses list: picture, topic and title; a row opens the analysis (ClickRouter case 5). */
class AnalysisAdapter(private val imageLoader: RequestManager) : BaseListAdapter<VideoAnalysis>() {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_LOADING) super.onCreateViewHolder(parent, viewType)
        else AnalysisHolder(parent.inflate(R.layout.list_item_player), this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val analysis = items.getOrNull(position) ?: return
        if (holder !is AnalysisHolder) return
        imageLoader.loadImage(holder.itemView.findViewById<AppCompatImageView>(R.id.modeImageView), analysis.image)
        holder.itemView.findViewById<MaterialTextView>(R.id.nameTextView).text = analysis.topicName
        holder.itemView.findViewById<MaterialTextView>(R.id.titleTextView).text = analysis.title
        holder.itemView.findViewById<AppCompatImageView>(R.id.iconImageView).setImageResource(R.drawable.ic_video_icon)
    }

    class AnalysisHolder(view: View, adapter: AnalysisAdapter) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener(ClickRouter(adapter, this, 5))
        }

        companion object {
            const val DEFAULT_POSITION = 0
        }
    }
}
