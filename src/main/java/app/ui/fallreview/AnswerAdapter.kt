/*
 * Shows one row per Answer in a nested list, with a label and two numeric score fields, one for
 * the player and one for the coach. onCreateViewHolder builds each row and onBindViewHolder fills
 * it, finding child views once through the holder's cache. Text watchers tie each field back to
 * the answers list, so edits land in the same Answer objects the caller passed in.
 */
package app.ui.fallreview

import app.extensions.isGlobalAdmin
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Answer
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView
import app.util.inflate

class AnswerAdapter(
    val answers: ArrayList<Answer>,
    private val user: User
) : BaseListAdapter<Answer>(answers) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return AnswerViewHolder(parent.inflate(R.layout.list_item_fall_review_section_1_child))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AnswerViewHolder -> {
                // Only one field is editable: the coach field when isGlobalAdmin() is true for the
                // user, and the player field otherwise. The watchers are attached before setText,
                // so filling the fields from the Answer also runs them once with the loaded value.
                answers[position]?.let { answer ->
                    (holder.findViewCached(R.id.playerEditText) as AppCompatEditText).isEnabled = !user.isGlobalAdmin()
                    (holder.findViewCached(R.id.coachEditText) as AppCompatEditText).isEnabled = user.isGlobalAdmin()
                    (holder.findViewCached(R.id.playerEditText) as AppCompatEditText?)?.addTextChangedListener(
                        PlayerScoreWatcher(this, holder)
                    )
                    (holder.findViewCached(R.id.coachEditText) as AppCompatEditText?)?.addTextChangedListener(
                        CoachScoreWatcher(this, holder)
                    )
                    (holder.findViewCached(R.id.labelTextView) as MaterialTextView).text = answer.userAnswer
                    (holder.findViewCached(R.id.playerEditText) as AppCompatEditText).setText(answer.playerInput?.toString() ?: "")
                    (holder.findViewCached(R.id.coachEditText) as AppCompatEditText).setText(answer.coachInput?.toString() ?: "")
                }
            }
        }
    }

    inner class AnswerViewHolder (
        private val view: View?
    ) : RecyclerView.ViewHolder(view!!) {
        private val viewCache = LinkedHashMap<Int, View>()

        // Looks a child view up once and keeps it by id.
        fun findViewCached(id: Int): View? {
            var cached = viewCache[id]
            if (cached == null) {
                // A missing id returns null without being cached, so a later call looks it up
                // again.
                cached = view?.findViewById<View>(id) ?: return null
                viewCache[id] = cached
            }
            return cached
        }
    }
}
