/*
 * Binds a training's sections into rows showing an image, name, level icon, duration and an
 * unlock-dependent opacity. Click handling is attached once per view holder when it is created.
 * The handler receives the adapter and the holder rather than a bound section.
 */
package learn.training

import extensions.updateLevelImage as updateLevel
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Section
import app.ui.base.BaseListAdapter
import com.bumptech.glide.RequestManager
import learn.training.SectionClickListener as ClickListenerHandler
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_learn_section_training.*
import app.util.loadImage

class SectionAdapter(
    val sections: ArrayList<Section>,
    private val glideRequests: RequestManager
) : BaseListAdapter<Section>(sections) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SectionViewHolder(
            parent.inflate(R.layout.list_item_learn_section_training)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SectionViewHolder)?.let {
            sections[position]?.let { section ->

                glideRequests.loadImage(it.modeImageView, section.sessionImageUrl)

                it.nameTextView.text = section.name
                it.levelImageView.updateLevel(section.isComplete, section.isUnlock)

                // Only an isUnlock of exactly 0 dims the row to 0.9 alpha. Every other value
                // restores full opacity, which matters because holders are reused across rows.
                if (section.isUnlock == 0)
                    it.listItemParent.alpha = 0.9f
                else
                    it.listItemParent.alpha = 1f

                // A missing duration is shown as 0 minutes through the label_min format.
                it.timeTextView.text =
                    it.timeTextView.context.getString(R.string.label_min, section.duration ?: 0)
            }
        }
    }

    inner class SectionViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // Set in init, not in onBindViewHolder, so each holder gets one listener for its whole
            // life.
            listItemParent.setOnClickListener(
                ClickListenerHandler(8, this@SectionAdapter, this)
            )
        }
    }
}
