/*
 * Shows each IDPPlan from plans as one header row: a text line built from the plan's title and
 * fields, above a nested RecyclerView that lists its section fields through AnswerAdapter with the
 * same user. Every view type inflates the same header layout.
 */
package app.norderel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPPlan
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView
import app.util.inflate
import app.util.toArrayList

/**
 * Adapter for the header items of a preseason plan section, each showing a nested list of answers.
 */
class PlanSectionAdapter(
    private val user: User,
    val plans: ArrayList<IDPPlan> = ArrayList()
) : BaseListAdapter<IDPPlan>(plans) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder = HeaderViewHolder(
        parent.inflate(R.layout.list_item_preseason_section_2_header)
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> plans[position]?.let { section ->
                holder.itemView.findViewById<MaterialTextView>(R.id.questionTextView).apply {
                    // Title and fields fill the string resource's format arguments in that order.
                    text = context.getString(R.string.label_title_area, section.title, section.fields)
                }
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).apply {
                    // A null field list becomes empty, so the nested list shows nothing.
                    val sectionFields = (section.sectionFields ?: ArrayList()).toArrayList()
                    // A fresh AnswerAdapter is set on every bind, replacing whatever a recycled
                    // row held.
                    adapter = AnswerAdapter(sectionFields, user)
                }
            }
        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
