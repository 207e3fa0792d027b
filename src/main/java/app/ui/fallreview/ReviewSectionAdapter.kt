/*
 * Shows each IDPReview as a header with a nested list of answer rows. Binding sizes item.answer to
 * the count in fields and hands that same list to a new AnswerAdapter, so score edits made in the
 * rows end up in the IDPReview.
 */
package app.ui.fallreview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Answer
import com.cyrelin.app.ui.common.model.IDPReview
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView
import app.util.inflate

class ReviewSectionAdapter(
    private val user: User,
    items: ArrayList<IDPReview> = ArrayList()
) : BaseListAdapter<IDPReview>(items) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ReviewSectionViewHolder(parent.inflate(R.layout.list_item_fall_review_section_1_header))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ReviewSectionViewHolder -> {
                items[position]?.let { item ->
                    (holder.findViewCached(R.id.questionTextView) as MaterialTextView).text =
                        (holder.findViewCached(R.id.questionTextView) as MaterialTextView).context.getString(
                            R.string.label_title_area, item.title, item.fields
                        )
                    // The list is padded with blank Answers or trimmed to match the count. For
                    // example, fields 3 with one stored answer gives [that answer, Answer(),
                    // Answer()], and fields 0 gives an empty list. When fields is null, the nested
                    // list is left as it was.
                    item.fields?.toInt()?.let { count ->
                        val list =  arrayListOf<Answer>()
                        for (i in 0 until count) {
                            list.add(item.answer?.getOrNull(i) ?: Answer())
                        }
                        // Writing the list back makes the IDPReview hold the very Answer objects
                        // that the child adapter edits.
                        item.answer = list
                        (holder.findViewCached(R.id.recyclerView) as RecyclerView).adapter =
                            AnswerAdapter(list, user)
                    }
                }
            }
        }
    }

    inner class ReviewSectionViewHolder (
        private val view: View?
    ) : RecyclerView.ViewHolder(view!!) {
        private val viewCache = LinkedHashMap<Int, View>()

        // Looks a child view up once and keeps it by id.
        fun findViewCached(id: Int): View? {
            var cached = viewCache[id]
            if (cached == null) {
                cached = view?.findViewById<View>(id) ?: return null
                viewCache[id] = cached
            }
            return cached
        }
    }
}
