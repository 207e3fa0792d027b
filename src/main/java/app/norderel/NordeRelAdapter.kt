package app.norderel

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import app.extensions.isGlobalAdmin
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Answer
import com.cyrelin.app.ui.common.model.IDPPlan
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView

/** Questions of a pre-season plan section answered in one field each; the answer is kept as the item's first answer. */
class NordeRelAdapter(private val user: User) : BaseListAdapter<IDPPlan>() {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_LOADING) super.onCreateViewHolder(parent, viewType)
        else PlanViewHolder(parent.inflate(R.layout.list_item_preseason_section_1))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val plan = getItem(position) ?: return
        if (holder !is PlanViewHolder) return
        holder.itemView.findViewById<MaterialTextView>(R.id.questionTextView).text = plan.question
        holder.answerEditText.isEnabled = !user.isGlobalAdmin()
        holder.answerEditText.setText(plan.answer?.getOrNull(0)?.userAnswer)
    }

    inner class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val answerEditText: AppCompatEditText = view.findViewById(R.id.answerEditText)

        init {
            answerEditText.doAfterTextChanged { text ->
                getItem(bindingAdapterPosition)?.answer = listOf(Answer(userAnswer = text?.toString()))
            }
        }
    }
}
