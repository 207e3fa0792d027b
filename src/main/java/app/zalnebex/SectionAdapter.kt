/*
 * Binds the sections of one training session into rows of a nested list. Each row shows the
 * section image, its name and a level icon derived from its completion and unlock flags. Tapping a
 * row navigates to the exercise screen, with arguments that ExerciseArgsBuilder fills from the
 * tapped row's position.
 */
package app.zalnebex

import android.view.View
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Section
import extensions.updateLevelImage as setLevelIcon
import com.bumptech.glide.RequestManager
import app.util.inflate
import app.util.loadImage
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_career_training.*

class SectionAdapter(
    val sections: ArrayList<Section>,
    val glideRequests: RequestManager
) : BaseListAdapter<Section>(sections) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return SectionHolder(parent.inflate(R.layout.list_item_career_training))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionHolder) {
            val item = sections[position]
            item?.let {
                with(holder) {
                    glideRequests.loadImage(
                        modeImageView,
                        item.sectionImageUrl,
                        0,
                        12
                    )
                    nameTextView.text = item.name
                    levelImageView.setLevelIcon(
                        item.isComplete,
                        item.isUnlock
                    )

                    // Locked sections (isUnlock 0) are drawn faded at 0.9 alpha; the else branch
                    // restores full alpha because a recycled row may still carry the faded value.
                    if (item.isUnlock == 0) {
                        listItemParent.alpha = 0.9f
                    } else {
                        listItemParent.alpha = 1.0f
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Id sent to the exercise screen when the section entry or its id is null.
         */
        const val DEFAULT_VALUE = 0
    }

    inner class SectionHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * The click listener is set once per holder rather than on each bind; the builder reads
         * the position at click time, so it stays correct after the row is reused.
         */
        init {
            listItemParent.setOnClickListener {
                NavigationExtensions.navigateToExercise(
                    it.findNavController(),
                    ExerciseArgsBuilder(
                        this@SectionAdapter,
                        this
                    )
                )
            }
        }
    }
}
