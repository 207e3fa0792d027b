/*
 * Binds each Answer to an editable text field in a RecyclerView row, showing its userAnswer and
 * handing edits to an AnswerTextWatcher that writes them back into the same answers list the
 * adapter reads from.
 */
package app.norderel

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Answer
import com.cyrelin.app.ui.common.model.User
import app.extensions.isGlobalAdmin
import app.util.inflate

class AnswerAdapter(
    val answers: ArrayList<Answer>,
    private val user: User
) : BaseListAdapter<Answer>(answers) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder = AnswerViewHolder(
        parent.inflate(R.layout.list_item_preseason_section_2_child)
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AnswerViewHolder -> answers[position]?.let { answer ->
                holder.itemView.findViewById<AppCompatEditText>(R.id.answerEditText).apply {
                    // Global admins get a read-only field.
                    isEnabled = !user.isGlobalAdmin()
                    addTextChangedListener(AnswerTextWatcher(this@AnswerAdapter, holder))
                    // The text is set after the watcher is attached, so the watcher also runs for
                    // this initial text and stores it unchanged.
                    setText(answer.userAnswer)
                }
            }
        }
    }

    inner class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
