package idp

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.extensions.isGlobalAdmin
import app.util.inflate
import app.util.navigate
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDP
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView

/** The IDP list of a season: each program's pre-season plan and its review. */
class IdpSeasonAdapter(private val glideRequests: RequestManager, private val user: User?) : BaseListAdapter<IDP>() {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_LOADING) super.onCreateViewHolder(parent, viewType)
        else IdpViewHolder(parent.inflate(R.layout.list_item_idp))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val idp = getItem(position) ?: return
        if (holder !is IdpViewHolder) return
        with(holder.itemView) {
            findViewById<MaterialTextView>(R.id.planTagTextView).text = idp.planTag
            findViewById<MaterialTextView>(R.id.planTitleTextView).text = idp.planTitle
            findViewById<MaterialTextView>(R.id.reportTagTextView).text = idp.reportTag
            findViewById<MaterialTextView>(R.id.reportTitleTextView).text = idp.reportTitle
            findViewById<View>(R.id.planLayout).setOnClickListener { view -> open(view, idp, true) }
            findViewById<View>(R.id.reportLayout).setOnClickListener { view -> open(view, idp, false) }
        }
    }

    /** A coach picks the player whose plan or review to open first; a player opens their own. */
    private fun open(view: View, idp: IDP, isPlan: Boolean) {
        if (user?.isGlobalAdmin() == true) {
            view.navigate(R.id.action_individualGoalSettingFragment_to_idpPlayerFragment) {
                putParcelable("INTENT_EXTRA_IDP", idp)
                putBoolean("INTENT_EXTRA_IS_PLAN", isPlan)
            }
        } else {
            view.navigate(if (isPlan) R.id.action_individualGoalSettingFragment_to_nordeRelFragment else R.id.action_individualGoalSettingFragment_to_fallReviewFragment) {
                putParcelable("INTENT_EXTRA_IDP", idp)
            }
        }
    }

    fun addAll(list: List<IDP>) = setItems(items + list)

    class IdpViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
