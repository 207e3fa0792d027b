/*
 * Shows the outer list of training sessions, each row titled with its session number and holding
 * its own RecyclerView of sections. It starts empty and receives its items later through setItems.
 */
package app.zalnebex

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ZalneBex
import app.util.inflate
import app.util.toArrayList
import com.bumptech.glide.RequestManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_functional_training.*

class ZalneBexAdapter private constructor(
    val glideRequests: RequestManager,
    val trainings: ArrayList<ZalneBex>
) : BaseListAdapter<ZalneBex>(trainings) {

    // Public entry point; the backing list starts empty.
    constructor(glideRequests: RequestManager) : this(glideRequests, arrayListOf())

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.list_item_functional_training)
        return ZalneBexHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ZalneBexHolder) {
            val item = trainings[position]
            item?.let {
                with(holder) {
                    // label_session is a format string filled with the session number as text, so
                    // sessionNo 3 is passed in as "3".
                    titleTextView.text = titleTextView.context.getString(
                        R.string.label_session,
                        it.sessionNo.toString()
                    )
                    // A new SectionAdapter is made on every bind, so a recycled row never shows
                    // another session's sections; a null section list gives an empty inner list.
                    trainRecyclerView.adapter =
                        SectionAdapter((it.sections ?: arrayListOf()).toArrayList(), glideRequests)
                }
            }
        }
    }

    inner class ZalneBexHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer
}
