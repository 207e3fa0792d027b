/*
 * Adapts a list of trainings to rows that each hold a nested RecyclerView. Binding a row builds a
 * fresh SectionAdapter over that training's sections and shares one Glide RequestManager with it.
 * The private constructor hands the same list to BaseListAdapter, so the list read here is the one
 * the base class manages.
 */
package learn.training

import app.util.inflate
import app.util.toArrayList
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.LearnTraining
import app.ui.base.BaseListAdapter
import com.bumptech.glide.RequestManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_learn_training.*

class LearnTrainingAdapter private constructor(
    val trainings: ArrayList<LearnTraining>,
    private val glideRequests: RequestManager
) : BaseListAdapter<LearnTraining>(trainings) {

    // Public entry point, which starts with an empty list.
    constructor(glideRequests: RequestManager) : this(ArrayList(), glideRequests)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LearnTrainingViewHolder(
            parent.inflate(R.layout.list_item_learn_training)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? LearnTrainingViewHolder)?.let {
            // A null sections list binds an empty SectionAdapter, so the row does not keep the
            // adapter of a previously bound training.
            trainings[position]?.let { leanTraining ->
                it.trainRecyclerView.adapter = SectionAdapter(
                    (leanTraining.sections ?: ArrayList()).toArrayList(),
                    glideRequests
                )
            }
        }
    }

    inner class LearnTrainingViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer
}
